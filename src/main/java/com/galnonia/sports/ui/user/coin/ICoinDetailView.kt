/*
 * Contract for the wallet log screen, adding nothing to IBaseListView.
 */
package com.galnonia.sports.ui.user.coin

import com.galnonia.sports.base.view.listview.IBaseListView

interface ICoinDetailView : IBaseListView {

}
