package com.galnonia.sports.ui.expert.viewholder

import com.galnonia.sports.repo.remote.resp.expert.ExpertRecordResp

/**
 * Either list may be null, and hitOfRateList may hold null entries.
 */
data class RecordOverViewWrapper(val hitOfRateList: MutableList<ExpertRecordResp.OverViewRecordListData?>?, val sessionList: MutableList<ExpertRecordResp.OverViewRecordListData>?)
