/*
 * Fills oldMobile on UserProfileMobileActivity from the intent that launched it when ARouter
 * injects the activity.
 */
package com.galnonia.sports.ui.user.profile

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras into the fields of [UserProfileMobileActivity].
 */

public class `UserProfileMobileActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UserProfileMobileActivity
    // The target must be a UserProfileMobileActivity, or the cast throws. Without an oldMobile
    // extra, getStringExtra returns null and the field keeps its current value.
    substitute.oldMobile = substitute.intent.getStringExtra("oldMobile") ?: substitute.oldMobile
  }
}
