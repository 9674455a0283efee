/*
 * Copies the searchType extra from the launching intent into a SearchActivity, keeping the field's
 * current value when the extra is missing.
 */
package com.galnonia.sports.ui.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Generated

class `SearchActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    // A target that is not a SearchActivity makes this cast throw.
    val substitute = target as SearchActivity

    substitute.searchType = substitute.intent.getIntExtra("searchType", substitute.searchType)


  }
}
