/*
 * Gives hot blog articles a named list type that Gson can fill straight from a JSON array. Each
 * override only calls the matching ArrayList method.
 */
package com.galnonia.sports.repo.remote.resp.article

/**
 * As a concrete subclass, it keeps HotBlogArticle as its element type at runtime, which Gson needs
 * to build each item.
 */
class ArticleTopicItem : ArrayList<HotBlogArticle>()
{
    
    override fun contains(element: HotBlogArticle): Boolean {
        return super.contains(element)
    }
    
    override val size: Int
        get() = super.size
    
    override fun indexOf(element: HotBlogArticle): Int {
        return super.indexOf(element)
    }
    
    override fun lastIndexOf(element: HotBlogArticle): Int {
        return super.lastIndexOf(element)
    }
    
    override fun remove(element: HotBlogArticle): Boolean {
        return super.remove(element)
    }
    
    override fun removeAt(index: Int): HotBlogArticle {
        return super.removeAt(index)
    }
    
}
