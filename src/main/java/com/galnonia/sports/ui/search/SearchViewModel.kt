/*
 * Runs a search screen that either shows search history with hot matches or pages through keyword
 * results for one of three content kinds picked by searchType. init sets the kind, and search
 * stores the keyword in the matching AppConfig history string, resets paging and calls loadList,
 * which asks the chosen service for a page and hands it to the view. currentIndex holds the next
 * page to fetch, and a value of 1 marks a fresh search whose start clears the list and whose empty
 * result or error goes to the tip. clearKeyword goes back to the history view through
 * loadSearchInfo.
 */
package com.galnonia.sports.ui.search

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ui.search.viewholder.HotMatchHeaderType
import com.galnonia.sports.ui.search.viewholder.SearchHistoryType

class SearchViewModel : BaseListViewModel<ISearchView>() {

    // 1: news articles, 2: blogs, 3: sport scores
    private var searchType = 1
    private var keyword = ""

    /**
     * Call before searching, because searchType defaults to 1; values other than 1, 2 and 3 are
     * ignored by clearHistory and search but fall to the blog branch in loadList.
     */
    fun init(searchType: Int) {
        this.searchType = searchType
    }

    fun clearKeyword() {
        keyword = ""
        loadSearchInfo()
    }

    /**
     * Only the stored history string is emptied; the list on screen is not reloaded here.
     */
    fun clearHistory() {
        when (searchType) {
            1 -> AppConfig.newsSearchHistory = ""
            2 -> AppConfig.blogSearchHistory = ""
            3 -> AppConfig.scoreSearchHistory = ""
        }
    }

    fun search(keyword: String){
        if (keyword.isEmpty()){
            toast("关键词不能为空")
            return
        }
        when (searchType) {
            1 -> {
                // indexOf matches substrings, so with history "football#" the keyword "foot" is
                // not added; entries end with '#', for example "a#b#".
                if (AppConfig.newsSearchHistory.indexOf(keyword) < 0) {
                    AppConfig.newsSearchHistory += "$keyword#"
                }
            }
            2 -> {
                if (AppConfig.blogSearchHistory.indexOf(keyword) < 0) {
                    AppConfig.blogSearchHistory += "$keyword#"
                }
            }
            3 -> {
                if (AppConfig.scoreSearchHistory.indexOf(keyword) < 0) {
                    AppConfig.scoreSearchHistory += "$keyword#"
                }
            }
        }
        // Resetting to page 1 makes loadList clear the old results and report an empty first page
        // as a tip.
        currentIndex = 1
        this.keyword = keyword
        loadList()
    }

    override fun loadList() {
        startWork {
            onStart {
                // Only a first page resets the view; later pages are appended to what is shown.
                if (currentIndex == 1){
                    view?.clearListData()
                    view?.onSearchStart(keyword)
                    view?.showTip("正在搜索")
                }
                false
            }
            work {
                when (searchType) {
                    1 -> {
                        val data = articleService.search(keyword, currentIndex).response
                        val list = data?.data
                        if (list == null || list.isEmpty()) {
                            if (currentIndex == 1) {
                                view?.showTip("未搜索到与'$keyword'相关的内容")
                                return@work
                            }
                            toast("没有更多结果了")
                            return@work
                        }
                        // The page advances only after a non-empty result, so an empty or failed
                        // fetch asks for the same page next time.
                        currentIndex += 1
                        view?.updateList(list.filterNotNull(), false)
                    }
                    3 -> {
                        val data = sportService.searchSportMatch(keyword, currentIndex).response
                        val list = data?.data
                        if (list == null || list.isEmpty()) {
                            if (currentIndex == 1) {
                                view?.showTip("未搜索到与'$keyword'相关的内容")
                                return@work
                            }
                        }
                        // Unlike the other branches, an empty later page for scores gives no toast
                        // and instead sends an empty list with true.
                        if (data?.data == null || data.data!!.isEmpty()) {
                            view?.updateList(arrayListOf(), true)
                        } else {
                            currentIndex += 1
                            view?.updateList(data.data!!.filterNotNull(), false)
                        }
                    }
                    else -> {
                        val data = blogService.search(keyword, currentIndex).response
                        val list = data?.data
                        if (list == null || list.isEmpty()) {
                            if (currentIndex == 1) {
                                view?.showTip("未搜索到与'$keyword'相关的内容")
                                return@work
                            }
                            toast("没有更多结果了")
                            return@work
                        }
                        currentIndex += 1
                        // Blog results are passed on without dropping null entries.
                        view?.updateList(list.toMutableList(), false)
                    }
                }
            }
            onError {
                // A first-page error replaces the list with a tip holding its message and returns
                // true; a later-page error returns false.
                if (currentIndex == 1){
                    view?.showTip(it.msg)
                    true
                }else{
                    false
                }
            }
        }
    }

    fun loadSearchInfo() {
        currentIndex = 1
        startWork {
            work {
                // The history entry always comes first; the header and hot matches follow only
                // when some come back.
                val data: MutableList<Any> = mutableListOf(
                    SearchHistoryType(),
                )
                // currentIndex was set to 1 above, so this always fetches the first page of hot
                // matches.
                val hotMatch = commonService.getHotSportMatch(currentIndex).response
                if (hotMatch != null && hotMatch.isNotEmpty()) {
                    data.add(HotMatchHeaderType())
                    data.addAll(hotMatch.toMutableList())
                }
                view?.updateList(data, false)
            }
            onError {
                // Every error here returns true, as a first-page error does in loadList.
                true
            }
        }
    }
}
