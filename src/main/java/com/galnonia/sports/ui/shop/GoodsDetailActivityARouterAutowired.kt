/*
 * Copies the "goodsId" int extra from the launching intent into the goodsId field of a
 * GoodsDetailActivity.
 */
package com.galnonia.sports.ui.shop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The current goodsId, -1 by default, is kept when the extra is absent.
        val substitute = target as GoodsDetailActivity?
        substitute!!.goodsId = substitute.intent.getIntExtra("goodsId", substitute.goodsId)
    }
}
