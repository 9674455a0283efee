package com.galnonia.sports.repo.remote.resp.sport

/**
 * @description  联赛第三类
 */
class LeagueThirdClassResp : ArrayList<SportClassResp.HotTopClass>()
