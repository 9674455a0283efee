/*
 * Copies the "planId" intent extra into ExpertPublishActivity.planId when ARouter injects that
 * activity.
 */
package com.galnonia.sports.ui.expert.publish

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExpertPublishActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as ExpertPublishActivity
        // The field's current value is the fallback, so a missing extra keeps -1.
        substitute.planId = substitute.intent.getIntExtra("planId", substitute.planId)
    }

}
