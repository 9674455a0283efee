/*
 * Callbacks a sport match list screen receives for loaded header info and a finished follow
 * action.
 */
package com.galnonia.sports.ui.sport.match

import com.galnonia.sports.base.view.listview.IBaseListView
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp

interface ISportMatchView : IBaseListView {
    fun getBaseInfoSucceed(info: SportMatchInfoResp.SportsEventDetailHead?)
    fun followActionSucceed()
}
