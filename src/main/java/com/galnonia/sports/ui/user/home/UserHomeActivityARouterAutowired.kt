/*
 * Copies the "uid" extra from the activity's intent into its uid field when ARouter.inject runs.
 */
package com.galnonia.sports.ui.user.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "uid" intent extra; ARouter finds this class by its name.
 */
class `UserHomeActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as UserHomeActivity

        // The current field value is the default, so a missing extra keeps -1 and the activity
        // falls back to the signed-in uid.
        substitute.uid = substitute.intent.getIntExtra("uid", substitute.uid)
    }

}
