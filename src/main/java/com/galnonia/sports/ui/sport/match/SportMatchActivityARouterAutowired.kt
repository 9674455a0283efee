/*
 * Copies the "isFootball" and "id" extras from SportMatchActivity's launch intent into its fields
 * before the activity uses them.
 */
package com.galnonia.sports.ui.sport.match

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name when injecting SportMatchActivity
class `SportMatchActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SportMatchActivity
    substitute.isFootball = substitute.intent.getBooleanExtra("isFootball",
        substitute.isFootball)
    // A missing extra leaves the field's current value.
    substitute.id = substitute.intent.getIntExtra("id", substitute.id)
  }
}
