/*
 * Marker view contract for the free list, adding nothing to IBaseListView.
 */
package com.galnonia.sports.ui.expert.free

import com.galnonia.sports.base.view.listview.IBaseListView

interface IExpertFreeView : IBaseListView {

}
