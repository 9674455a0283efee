/*
 * Empty interface on IBaseListView that types the fragment–view model pairing.
 */
package com.galnonia.sports.ui.expert.order

import com.galnonia.sports.base.view.listview.IBaseListView

interface IExpertOrderView : IBaseListView {
}
