/*
 * The two article kinds; their order matters because callers pick one by indexing values() with an
 * integer ordinal.
 */
package com.galnonia.sports.ui.article

enum class ArticleClass {
    NEWS,
    BLOG
}
