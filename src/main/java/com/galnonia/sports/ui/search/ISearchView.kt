/*
 * Adds a callback for the keyword a search starts with to the list-view contract.
 */
package com.galnonia.sports.ui.search

import com.galnonia.sports.base.view.listview.IBaseListView

interface ISearchView : IBaseListView {

    fun onSearchStart(keyword: String)
}
