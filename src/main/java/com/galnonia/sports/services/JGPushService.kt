/*
 * Registers an empty subclass of the JPush common service, adding no behaviour of its own.
 */
package com.galnonia.sports.services

import cn.jpush.android.service.JCommonService

class JGPushService : JCommonService() {
}
