/*
 * ARouter injector for PlayerActivity. It copies the intent extras "isFootball" and "playerId"
 * into the activity's fields. When an extra is absent, the field keeps its current value.
 */
package com.galnonia.sports.ui.player

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PlayerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if the target is not a PlayerActivity.
    val substitute = target as PlayerActivity
    substitute.isFootball = substitute.intent.getBooleanExtra("isFootball", substitute.isFootball)
    substitute.playerId = substitute.intent.getIntExtra("playerId", substitute.playerId)
  }
}
