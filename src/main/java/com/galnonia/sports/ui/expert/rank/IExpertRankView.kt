/*
 * View contract for the expert rank screen, adding nothing to IBaseListView.
 */
package com.galnonia.sports.ui.expert.rank

import com.galnonia.sports.base.view.listview.IBaseListView

interface IExpertRankView: IBaseListView {
}
