/*
 * Chooses whether a login uses a password or an SMS verification code.
 */
package com.galnonia.sports.ui.login

enum class LoginType {
    PASSWORD,
    SMS
}
