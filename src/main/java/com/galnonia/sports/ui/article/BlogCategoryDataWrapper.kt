/*
 * Holds a list of HomeClassListRespItem entries as one data class value.
 */
package com.galnonia.sports.ui.article

import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem
import java.util.ArrayList

data class BlogCategoryDataWrapper(
    val list: ArrayList<HomeClassListRespItem>
)
