/*
 * Pairs the optional header ad with the game user's data for GameHomeHeader binding.
 */
package com.galnonia.sports.ui.game.viewholder

import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp

data class GameHomeHeaderWrapper(val adData: AdData?, val userInfo: GameHomeDataResp.GuessGameUserItemViewModel)
