/*
 * Fills the fields of UserProfileEditActivity from the intent that launched it when ARouter
 * injects the activity.
 */
package com.galnonia.sports.ui.user.profile

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras into the fields of [UserProfileEditActivity].
 */

public class `UserProfileEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a UserProfileEditActivity, or the cast throws. A missing string extra
    // yields null, so that field keeps its current value. The int extra uses the current value as
    // its default.
    val substitute = target as UserProfileEditActivity
    substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    substitute.tip = substitute.intent.getStringExtra("tip") ?: substitute.tip
    substitute.editValue = substitute.intent.getStringExtra("editValue") ?: substitute.editValue
    substitute.profileTypeValue = substitute.intent.getIntExtra("profileTypeValue", substitute.profileTypeValue)
  }
}
