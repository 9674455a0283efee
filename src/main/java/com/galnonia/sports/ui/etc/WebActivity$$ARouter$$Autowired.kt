package com.galnonia.sports.ui.etc

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter by name to inject the route extras into WebActivity.
class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java);
        // Throws ClassCastException if target is not a WebActivity.
        val substitute = target as WebActivity;
        // A missing "url" extra keeps the field's current value.
        substitute.url = substitute.intent.getStringExtra("url") ?: substitute.url
    }
}
