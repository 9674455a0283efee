/*
 * A view interface for the follow list that adds nothing to IBaseListView.
 */
package com.galnonia.sports.ui.user.follow

import com.galnonia.sports.base.view.listview.IBaseListView

interface IUserFollowView : IBaseListView {

}
