/*
 * Fills MsgNormalListActivity's type field from the launching intent's "type" extra, and keeps the
 * field's current value when the extra is absent.
 */
package com.galnonia.sports.ui.msg

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter through the "$$ARouter$$Autowired" class name suffix
class `MsgNormalListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if this injector is given any other target.
    val substitute = target as MsgNormalListActivity
    substitute.type = substitute.intent.getIntExtra("type", substitute.type)
  }
}
