package com.galnonia.sports.ui.expert.viewholder

import com.galnonia.sports.repo.remote.resp.expert.ExpertRecordResp

/**
 * Either list may be null.
 */
data class RecordOverViewWrapper(val hitOfRateList: List<ExpertRecordResp.OverViewRecordListData>?, val sessionList: List<ExpertRecordResp.OverViewRecordListData>?)
