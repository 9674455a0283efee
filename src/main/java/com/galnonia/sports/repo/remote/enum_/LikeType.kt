/*
 * Kinds of likeable object: news, blogs, and comments on each.
 */
package com.galnonia.sports.repo.remote.enum_

enum class LikeType {
    NEWS,
    BLOG,
    NEWS_COMMENT,
    BLOG_COMMENT,
}
