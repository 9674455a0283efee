/*
 * Copies the int extra "filterIndex" into the activity's field, and keeps the field's current
 * value when the extra is absent.
 */
package com.galnonia.sports.ui.expert.rank

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills ExpertRankActivity's fields from its intent extras; ARouter finds this class by name.
class `ExpertRankActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives any other type.
        val targetContainer = target as ExpertRankActivity
        targetContainer.filterIndex = targetContainer.intent.getIntExtra("filterIndex", targetContainer.filterIndex)
    }
}
