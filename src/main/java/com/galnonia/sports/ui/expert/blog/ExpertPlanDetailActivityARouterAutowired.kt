/*
 * Copies the "planId" int extra from the target activity's intent into its planId field, and keeps
 * the current value when the extra is absent.
 */
package com.galnonia.sports.ui.expert.blog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `ExpertPlanDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not an ExpertPlanDetailActivity.
        val substitute = target as ExpertPlanDetailActivity
        substitute.planId = substitute.intent.getIntExtra("planId", substitute.planId)
    }
}
