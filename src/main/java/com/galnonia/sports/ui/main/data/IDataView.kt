/*
 * View contract adding delivery of loaded category data to list callbacks.
 */
package com.galnonia.sports.ui.main.data

import com.galnonia.sports.base.view.listview.IBaseListView

interface IDataView : IBaseListView {

    fun initCategory(data: DataCategoryWrapper)

}
