/*
 * Holds three optional expert lists, one for each ordering: hit rate, streak and record.
 */
package com.galnonia.sports.ui.expert.blog.item

import com.galnonia.sports.repo.remote.resp.expert.ExpertSimpleInfo

data class RankItemWrapper(
    var orderByHitRate: List<ExpertSimpleInfo>? = null,
    var orderByStreak: List<ExpertSimpleInfo>? = null,
    var orderByRecord: List<ExpertSimpleInfo>? = null
)
