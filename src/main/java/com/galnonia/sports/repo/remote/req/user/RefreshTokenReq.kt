/*
 * Request body holding a single token string, extending BaseReq.
 */
package com.galnonia.sports.repo.remote.req.user

import com.galnonia.sports.repo.remote.req.BaseReq

data class RefreshTokenReq(
    val token: String,
) : BaseReq()
