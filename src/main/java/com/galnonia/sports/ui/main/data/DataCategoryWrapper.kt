/*
 * Pairs a list of tab titles with the sport class data they belong to.
 */
package com.galnonia.sports.ui.main.data

import com.galnonia.sports.repo.remote.resp.sport.SportClassResp

data class DataCategoryWrapper(val tabList: MutableList<String>, val classData: SportClassResp)
