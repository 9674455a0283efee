package com.galnonia.sports.ui.game.profit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the intent extra "adData" (the banner's JSON) into GameProfitActivity. A missing extra
 * keeps the field's current value.
 */
class `GameProfitActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameProfitActivity
        substitute.adData = substitute.intent.getStringExtra("adData") ?: substitute.adData
    }
}
