// Stand-in for Yidun QuickLogin's QuickLoginPreMobileListener (com.netease.nis.quicklogin), written for this app; not the library's code.
package com.netease.nis.quicklogin.listener

abstract class QuickLoginPreMobileListener {
    /** [mobileNumber] is masked, e.g. 138****1234. */
    abstract fun onGetMobileNumberSuccess(YDToken: String?, mobileNumber: String?)
    abstract fun onGetMobileNumberError(YDToken: String?, msg: String?)
}
