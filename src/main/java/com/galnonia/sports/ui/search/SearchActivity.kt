/*
 * Search screen that shows article, blog, history, hot-match and score rows in one
 * LoadRefreshLayout list, with SearchViewModel doing the loading. initView injects the routed
 * searchType, passes it to the model and then loads the initial search info. Submitting the
 * keyword field runs model.search. onSearchStart writes a given keyword back into the field and
 * hides the keyboard.
 */
package com.galnonia.sports.ui.search

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.repo.remote.resp.common.HotSportMatchResp
import com.galnonia.sports.repo.remote.resp.sport.SportScoreListResp
import com.galnonia.sports.ui.article.viewholder.BlogItemDelegate
import com.galnonia.sports.ui.article.viewholder.NewsItemDelegate
import com.galnonia.sports.ui.main.score.viewholder.ScoreBasketballItemDelegate
import com.galnonia.sports.ui.main.score.viewholder.ScoreItemDelegate
import com.galnonia.sports.ui.search.viewholder.HotMatchHeaderItemDelegate
import com.galnonia.sports.ui.search.viewholder.HotMatchHeaderType
import com.galnonia.sports.ui.search.viewholder.HotMatchItemDelegate
import com.galnonia.sports.ui.search.viewholder.SearchHistoryItemDelegate
import com.galnonia.sports.ui.search.viewholder.SearchHistoryType
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.repo.remote.enum_.SportType

class SearchActivity : BaseListActivity<ISearchView, SearchViewModel>(R.layout.search_activity), ISearchView {
    /**
     * Looked up and force-unwrapped on every access, so it must only be read after the layout is
     * set.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return findViewById<LoadRefreshLayout>(R.id.search_result_loadLayout)!!
    }

    override val model: SearchViewModel by viewModels()

    /**
     * Filled from the intent extra by the ARouter injection in initView, and stays 1 when the
     * extra is absent.
     */
    @Autowired
    @JvmField
    var searchType: Int = 1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Injection must come before model.init and the delegate registrations, or they would
        // receive the default searchType instead of the routed one.
        ARouter.getInstance().inject(this)
        model.attach(this)
        model.init(searchType)
        model.loadSearchInfo()
        // Any editor action, whatever its actionId, hides the keyboard and searches with the
        // current text, even an empty one. Returning true consumes the action.
        findViewById<AppCompatEditText>(R.id.search_keyword)!!.setOnEditorActionListener { v, actionId, event ->
            val text = v.text.toString()
            KeyboardUtils.hideSoftInputByToggle(this)
            model.search(text)
            true
        }
        findViewById<TextView>(R.id.search_cancel)!!.singleClick(800) {
            finish()
        }
        KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.search_keyword))
        findViewById<LoadRefreshLayout>(R.id.search_result_loadLayout)!!.apply {
            loadAdapter.register(ArticleData::class.java, NewsItemDelegate(true))
            loadAdapter.register(BlogData::class.java, BlogItemDelegate(true))
            loadAdapter.register(SearchHistoryType::class.java, SearchHistoryItemDelegate(searchType, model))
            loadAdapter.register(HotMatchHeaderType::class.java, HotMatchHeaderItemDelegate())
            loadAdapter.register(HotSportMatchResp.HotSportMatchRespItem::class.java, HotMatchItemDelegate())
            setEnableRefresh(false)
            addItemDecoration(SearchItemDecoration())
        }
        // SportScoreListResp.Data maps to two delegates, and the linker picks one per item. An
        // item whose sportTypeID equals SportType.BASKETBALL.ordinal gets the basketball row, and
        // any other item gets the general score row.
        findViewById<LoadRefreshLayout>(R.id.search_result_loadLayout)!!.loadAdapter.register(SportScoreListResp.Data::class.java).to(
            ScoreBasketballItemDelegate(false), ScoreItemDelegate(false)
        )
            .withKotlinClassLinker { _, item ->
                if (item.sportTypeID == SportType.BASKETBALL.ordinal) ScoreBasketballItemDelegate::class else ScoreItemDelegate::class
            }
    }

    override fun provideStatusBar(): View? {
        return findViewById(R.id.fakeStatusBar)
    }

    /**
     * Places the cursor after the last character, so a five-letter keyword gives setSelection(5).
     */
    override fun onSearchStart(keyword: String) {
        findViewById<AppCompatEditText>(R.id.search_keyword).setText(keyword)
        findViewById<AppCompatEditText>(R.id.search_keyword).setSelection(keyword.length)
        KeyboardUtils.hideSoftInput(findViewById<AppCompatEditText>(R.id.search_keyword))
    }

}
