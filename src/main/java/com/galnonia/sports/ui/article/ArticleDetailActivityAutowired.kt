/*
 * Copies the two integer route extras into an ArticleDetailActivity, keeping each field's current
 * value when its extra is absent.
 */
package com.galnonia.sports.ui.article

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name
class `ArticleDetailActivity$$ARouter$$Autowired`:ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any object that is not an ArticleDetailActivity.
        val substitute = `object` as ArticleDetailActivity
        // The field's own value is the default, so a missing extra leaves 0 in place.
        substitute.articleClass = substitute.intent.getIntExtra("articleClass", substitute.articleClass)
        substitute.articleId = substitute.intent.getIntExtra("articleId", substitute.articleId)
    }

}
