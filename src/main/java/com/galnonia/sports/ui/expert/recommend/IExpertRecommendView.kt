/*
 * View contract for the recommend list; adds no members to IBaseListView.
 */
package com.galnonia.sports.ui.expert.recommend

import com.galnonia.sports.base.view.listview.IBaseListView

interface IExpertRecommendView : IBaseListView {

}
