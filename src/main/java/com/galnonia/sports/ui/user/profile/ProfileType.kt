/*
 * Names the profile fields that submitSucceed reports as submitted.
 */
package com.galnonia.sports.ui.user.profile

enum class ProfileType {
    AVATAR, NICKNAME, BIO, SPECIALTY, EMAIL, PASSWORD
}
