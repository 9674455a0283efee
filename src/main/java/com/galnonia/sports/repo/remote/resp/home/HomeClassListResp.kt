/*
 * Typed list so Gson can read a JSON array of home class items.
 */
package com.galnonia.sports.repo.remote.resp.home

class HomeClassListResp : ArrayList<HomeClassListRespItem>()
