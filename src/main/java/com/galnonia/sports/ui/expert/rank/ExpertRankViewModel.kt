/*
 * Loads a paged expert rank list for one sport type and sort key, and pushes each page, or a
 * no-content tip, to the attached view.
 */
package com.galnonia.sports.ui.expert.rank

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.expertService

class ExpertRankViewModel : BaseListViewModel<IExpertRankView>() {
  private var sportType=1
  /**
   * Has no default, so setSortType must run before loadList or refreshList, or reading it throws.
   */
  private lateinit var sortType:String

  fun init(type:Int){
    sportType=type
  }

  fun setSortType(sortType:String,needRefresh:Boolean=true){
    this.sortType=sortType
    if (needRefresh){
      view?.clearListData()
      refreshList()
    }

  }
  override fun loadList() {
    startWork {

      work{
       val resp=expertService.getRankList(sportType,sortType,index = currentIndex).response

        // Only an empty first page shows the tip; an empty later page still advances currentIndex
        // and appends nothing.
        if((resp?.data==null||resp?.data!!.isNullOrEmpty())&&currentIndex==1){
          view?.showTip("暂无内容")
          return@work
        }
        currentIndex++
        view?.updateList(resp?.data.orEmpty().toMutableList(),false)

      }

    }

  }
}
