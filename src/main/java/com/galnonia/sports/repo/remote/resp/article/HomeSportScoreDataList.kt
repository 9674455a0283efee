/*
 * Gives a list of HomeSportScoreData a named type, so Gson can read a top-level JSON array.
 */
package com.galnonia.sports.repo.remote.resp.article

class HomeSportScoreDataList : ArrayList<HomeSportScoreData>()
