package com.galnonia.sports.eventbus

/**
 * 事件 - 退出登录
 */
class LogoutEvent
