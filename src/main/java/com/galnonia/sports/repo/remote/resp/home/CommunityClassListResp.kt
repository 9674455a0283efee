/*
 * Typed list so Gson can read a JSON array of community class items.
 */
package com.galnonia.sports.repo.remote.resp.home

class CommunityClassListResp : ArrayList<CommunityClassListRespItem>()
