package com.galnonia.sports.repo.remote.resp

//二级节点，主要用来处理业务状态
data class BaseResp<RESP>(
    val status: Int,
    val success: Boolean = false,
    val msg: String = "",
    val response: RESP? = null
)
