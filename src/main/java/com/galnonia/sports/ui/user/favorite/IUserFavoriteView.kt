/*
 * Marks the favorites list view contract, adding nothing beyond IBaseListView.
 */
package com.galnonia.sports.ui.user.favorite

import com.galnonia.sports.base.view.listview.IBaseListView

interface IUserFavoriteView  : IBaseListView
