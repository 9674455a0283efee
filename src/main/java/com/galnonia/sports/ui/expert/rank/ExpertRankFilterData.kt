/*
 * A filter entry: its tab menu item, its value and nested sub-filters, forming a tree.
 */
package com.galnonia.sports.ui.expert.rank

import com.sss.simpleDropMenu.bean.TabMenuBean

data class ExpertRankFilterData(
    val tab: TabMenuBean,
    val subTab: MutableList<ExpertRankFilterData> = mutableListOf(),
    val value: Int = 0
)
