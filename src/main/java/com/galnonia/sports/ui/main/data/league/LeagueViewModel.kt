/*
 * Loads football league categories from sportService and sends the results to the view, a shared
 * observer or caller callbacks. getData fetches the top-level lists: hot entries go to the view's
 * list, and the whole response is posted to the SportClassResp observer when classOne has entries.
 * The other two methods fetch a deeper level by parent id and hand the response to an optional
 * callback. Each request runs inside a startWork/work block, and return@work exits only that
 * block.
 */
package com.galnonia.sports.ui.main.data.league

import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.sport.LeagueSecondClassResp
import com.galnonia.sports.repo.remote.resp.sport.LeagueThirdClassResp
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp

class LeagueViewModel : BaseViewModel<ILeagueView>() {
    fun getData() {
        startWork {
            work {
                sportService.getFootballClassList().also {
                    if (it.success && it.response != null) {
                        // A null or empty hotTopClass shows a tip and stops, so classOne is not
                        // posted even when it has entries.
                        if (it.response!!.hotTopClass == null || !it.response!!.hotTopClass!!.isNotEmpty()) {
                            view?.showTip("暂无数据")
                            return@work
                        }
                        // Holds only the hotTopClass entries.
                        val listGroup = mutableListOf<Any>()
                        listGroup.addAll(it.response!!.hotTopClass!!)
                        if (it.response!!.classOne != null && it.response!!.classOne!!.isNotEmpty()) {
                            // Posts the full response, not just classOne.
                            getObserver(SportClassResp::class.java).postValue(it.response)
                        }

                        view?.updateList(listGroup, false)
                    } else {
                        view?.showTip(it.msg)
                    }
                }
            }

        }
    }

    fun getSecondClassList(firstClassId: Int?, callback: ((LeagueSecondClassResp) -> Unit)? = null) {
        startWork {
            work {
                // Null and negative ids are rejected, while zero passes.
                if (firstClassId == null || firstClassId < 0) {
                    toast("分类数据错误")
                    return@work
                }

                sportService.getFootballLeagueSecondClassList(firstClassId).also {
                    // Only a null response stops here, because the success flag is not checked.
                    if (it.response == null) {
                        toast("该分类无赛事")
                        return@work
                    }

                    // With no callback the response is dropped.
                    callback?.invoke(it.response!!)
                }
            }
        }
    }

    fun getThirdClassList(secondClassId: Int?, callback: ((LeagueThirdClassResp) -> Unit)? = null) {
        startWork {
            work {
                // Uses the same id checks as getSecondClassList.
                if (secondClassId == null || secondClassId < 0) {
                    toast("分类数据错误")
                    return@work
                }
                sportService.getFootballLeagueThirdClassList(secondClassId).also {
                    if (it.response == null) {
                        toast("该分类无赛事")
                        return@work
                    }

                    callback?.invoke(it.response!!)
                }
            }
        }
    }
}
