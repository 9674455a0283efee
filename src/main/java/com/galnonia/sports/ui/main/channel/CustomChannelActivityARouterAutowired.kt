/*
 * Copies the launching intent's channelType extra into CustomChannelActivity when ARouter
 * injection runs.
 */
package com.galnonia.sports.ui.main.channel

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public open class `CustomChannelActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as CustomChannelActivity
    // When the extra is missing, the field keeps its current value, which is 0 by default.
    target.channelType = target.intent.getIntExtra("channelType", target.channelType)
  }
}
