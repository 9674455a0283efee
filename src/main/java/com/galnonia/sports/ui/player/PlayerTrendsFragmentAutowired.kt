/*
 * ARouter injector for PlayerTrendsFragment. It reads "isFootball" and "playerId" from the
 * fragment's arguments bundle into its fields.
 */
package com.galnonia.sports.ui.player

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PlayerTrendsFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as PlayerTrendsFragment
    // Throws if the fragment was created without arguments; missing keys yield false and 0.
    substitute.isFootball = substitute.arguments!!.getBoolean("isFootball")
    substitute.playerId = substitute.arguments!!.getInt("playerId")
  }
}
