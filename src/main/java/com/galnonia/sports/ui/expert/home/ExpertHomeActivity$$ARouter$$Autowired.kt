/*
 * Copies the "uid" intent extra into an ExpertHomeActivity when ARouter injects it.
 */
package com.galnonia.sports.ui.expert.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExpertHomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws if ARouter hands over any other target type.
        val substitute = target as ExpertHomeActivity
        // When the extra is absent, getIntExtra returns the field's current value, so uid keeps
        // its default.
        substitute.uid = substitute.intent.getIntExtra(
            "uid", substitute.uid
        )
    }
}
