/*
 * When ARouter inject is called on a TeamActivity, this copies the "isFootball" and "teamId"
 * intent extras into its fields. If an extra is absent, the field keeps its current value.
 */
package com.galnonia.sports.ui.team

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TeamActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not a TeamActivity.
        val substitute = target as TeamActivity
        substitute.isFootball = substitute.intent.getBooleanExtra("isFootball", substitute.isFootball)
        substitute.teamId = substitute.intent.getIntExtra("teamId", substitute.teamId)
    }
}
