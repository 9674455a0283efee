/*
 * Gives the sport-type JSON array a concrete list type that Gson can deserialize.
 */
package com.galnonia.sports.repo.remote.resp.sport

class SportsTypeResp :
    ArrayList<SportsTypeRespItem>()
