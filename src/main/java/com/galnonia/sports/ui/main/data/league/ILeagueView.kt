/*
 * Marker contract for the league screen; adds no members to IBaseListView.
 */
package com.galnonia.sports.ui.main.data.league

import com.galnonia.sports.base.view.listview.IBaseListView

interface ILeagueView  : IBaseListView {

}
