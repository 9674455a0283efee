package com.galnonia.sports.ui.team.transfer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the intent extra "teamId" into TeamTransferActivity. A missing extra keeps the field's
 * current value.
 */
class `TeamTransferActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TeamTransferActivity
        substitute.teamId = substitute.intent.getIntExtra("teamId", substitute.teamId)
    }
}
