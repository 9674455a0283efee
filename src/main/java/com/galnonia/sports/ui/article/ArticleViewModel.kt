/*
 * Backs both the article feed and the article detail screen for the NEWS and BLOG kinds. The feed
 * side pages through ArticleRepo using the inherited currentIndex and flattens each response into
 * rows, inserting one rotating ad per page. It also shows and rewrites a cached first home page
 * kept in AppConfig. The detail side loads the article, its comments and like and collection
 * state, and the same class also handles blog publishing and category loading. initList or
 * initDetail must run first, because repo and articleClass are lateinit and every loader reads
 * them.
 */
package com.galnonia.sports.ui.article

import com.luck.picture.lib.entity.LocalMedia
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.needLogin
import com.galnonia.sports.ext.toJsonStr
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.article.LikeReq
import com.galnonia.sports.repo.remote.req.article.PublishBlogReq
import com.galnonia.sports.repo.remote.req.user.CollectionReq
import com.galnonia.sports.repo.remote.resp.article.ArticleListResp
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.ui.article.viewholder.TextFooterData
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailCommentHeaderData
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailHeaderData
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailRecommendHeaderData
import com.galnonia.sports.utils.RequestBodyUtil
import com.galnonia.sports.viewholder.DailyTaskData

class ArticleViewModel : BaseListViewModel<IArticleView>() {
    /**
     * Assigned only by initList or initDetail; any loader called before them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repo: ArticleRepo
    private lateinit var articleClass: ArticleClass
    private var channelId: Int = 0
    /**
     * Seeded from the detail response in getDetail and flipped locally after each successful like
     * action on the article itself.
     */
    private var articleIsLike: Boolean = false
    private var articleIsCollection: Boolean = false
    /**
     * Grows with the ad lists of every page passed to parseList, including the cached page, and
     * feeds getAdItem.
     */
    private val adList = mutableListOf<AdData>()
    private var cacheDataLoaded = false
    private var articleId: Int = 0

    fun provideIsLike(): Boolean {
        return articleIsLike
    }

    fun provideIsCollection(): Boolean {
        return articleIsCollection
    }

    private fun getAdItem(): AdData? {
        // Rotates through the stored ads by page number, so it needs currentIndex of at least 1.
        // With 3 ads, page 1 picks index 0 and page 5 picks (5-1)%3 = 1.
        return if (adList.isEmpty()) null else adList[(currentIndex - 1) % adList.size]
    }

    /**
     * Resets the repo for the new class but leaves currentIndex as it is.
     */
    fun initList(articleClass: ArticleClass, channelId: Int) {
        this.articleClass = articleClass
        this.channelId = channelId
        repo = ArticleRepo(articleClass)
    }

    // 详情的页码从2开始
    fun initDetail(articleClass: ArticleClass, articleId: Int?) {
        this.articleClass = articleClass
        // A null id throws at once, so loaders never run with an unset id.
        this.articleId = articleId ?: throw NullPointerException()
        repo = ArticleRepo(articleClass)
        // loadCommentList requests currentIndex, so its first call asks for page 2, while the
        // first comments arrive inside the detail response from getDetail.
        currentIndex = 2
    }

    /*
     * 是否可以使用缓存的第一页列表数据
     * */
    fun keepFirstHomePageData(): Boolean {
        // True only for NEWS channel 0 that is still on page 1, which is the same condition
        // loadList uses for the cache. When it holds, refreshList is called before returning true;
        // otherwise nothing happens and false is returned.
        val keep =
            this.articleClass == ArticleClass.NEWS && channelId == 0 && currentIndex == 1
        if (keep) {
            refreshList()
        }
        return keep
    }

    override fun loadList() {
        startWork {
            onStart {
                // The cached home page is shown at most once per view model, and only for NEWS
                // channel 0, before the network request of a first page runs.
                if (!cacheDataLoaded && this@ArticleViewModel.articleClass == ArticleClass.NEWS &&
                    channelId == 0 && currentIndex == 1 && !AppConfig.homeCacheData.isNullOrEmpty()
                ) {
                    cacheDataLoaded = true
                    // The cached JSON goes through the same parseList as network data, so its ad
                    // lists are also added to adList. The second updateList argument is false
                    // here, while the network path passes whether the page was empty.
                    val cacheData = AppConfig.homeCacheData.asObj(ArticleListResp::class.java)
                    view?.updateList(parseList(cacheData), false)
                }
                true
            }
            work {
                val result = repo.getArticle(channelId, currentIndex)
                val listData = parseList(result)
                // An empty first page stops here without touching currentIndex or the cache, so
                // the next loadList asks for page 1 again.
                if (listData.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无内容")
                    return@work
                }

                if (this@ArticleViewModel.articleClass == ArticleClass.NEWS &&
                    channelId == 0 && currentIndex == 1
                ) {
                    // The rows from the cache shown in onStart are cleared before the fresh page
                    // is added, and the fresh response replaces the stored cache for later
                    // first-page loads.
                    view?.clearListData()
                    AppConfig.homeCacheData = result?.toJsonStr() ?: ""
                }

                if (listData.isNotEmpty()) {
                    // 集合有数据的时候才增加页码
                    currentIndex++
                }

                // An empty later page is passed with true as the second argument and leaves
                // currentIndex unchanged, so another call requests the same page.
                view?.updateList(listData, listData.isEmpty())
            }
            onError {
                // Only a failed first home page with a stored cache is handled here: the cached
                // rows from onStart stay, and the error message is shown as a toast and passed to
                // finishLoadWithWrong.
                if (this@ArticleViewModel.articleClass == ArticleClass.NEWS &&
                    channelId == 0 && !AppConfig.homeCacheData.isNullOrEmpty() &&
                    currentIndex == 1
                ) {
                    toast(it.msg)
                    view?.finishLoadWithWrong(it.msg)
                    return@onError true
                }
                return@onError false
            }
        }
    }

    /**
     * Row order is fixed: banner, events, top scroll ads and hot blogs, each added as one row
     * holding its whole list. Then comes one rotating ad, then each home article and blog article
     * as its own row. The two ad lists are not shown directly; they only fill adList. A null
     * result yields no content rows.
     */
    internal fun parseList(result: ArticleListResp?): MutableList<Any> {
        return mutableListOf<Any>().apply {
            if (result?.homeNewsFlowAd.isNullOrEmpty().not()) {
                // Ads are stored before getAdItem runs, so the ads of this very page can already
                // be chosen for it.
                adList.addAll(result?.homeNewsFlowAd?.filterNotNull() ?: throw NullPointerException())
            }
            if (result?.blogArticleFlowAdList.isNullOrEmpty().not()) {
                adList.addAll(
                    result?.blogArticleFlowAdList?.filterNotNull() ?: throw NullPointerException()
                )
            }

            if (result?.articleBannerItem.isNullOrEmpty().not()) {
                add(result?.articleBannerItem ?: throw NullPointerException())
            }

            if (result?.homeEventsViewList.isNullOrEmpty().not()) {
                add(result?.homeEventsViewList ?: throw NullPointerException())
            }

            if (result?.topScrollImagesAd.isNullOrEmpty().not()) {
                add(result?.topScrollImagesAd ?: throw NullPointerException())
            }

            if (result?.hotBlogArticleList.isNullOrEmpty().not()) {
                add(result?.hotBlogArticleList ?: throw NullPointerException())
            }

            // Example: a null result while two ads are stored yields just [ad]. The single-ad rule
            // below then clears it, so the caller sees an empty page and can report no content.
            getAdItem()?.apply {
                add(this)
            }

            if (result?.homeArticlesList?.data.isNullOrEmpty().not()) {
                addAll(result?.homeArticlesList?.data ?: throw NullPointerException())
            }
            if (result?.blogArticleLists?.data.isNullOrEmpty().not()) {
                addAll(
                    result?.blogArticleLists?.data?.filterNotNull() ?: throw NullPointerException()
                )
            }
            // 全是广告
            if (size == 1 && this[0] is AdData) {
                clear()
            }
        }
    }

    fun getDetail() {
        startWork {
            work {
                // Any class other than NEWS or BLOG shows a tip and loads nothing.
                if (articleClass != ArticleClass.NEWS && articleClass != ArticleClass.BLOG) {
                    view?.showTip("文章类型不正确")
                    return@work
                }

                val listData = mutableListOf<Any>()
                // Both branches fill this header from their own field names and then build the
                // same row order: header, an optional recommend header with related articles, a
                // comment header with the count, then comments or a footer, and a daily task row
                // only when a token is present.
                val header = ArticleDetailHeaderData(articleClass)


                if (articleClass == ArticleClass.NEWS) {
                    val detailResp = articleService.getHomeArticleDetail(articleId)
                    // A missing response shows the server message with the error image and leaves
                    // the like and collection flags as they were.
                    if (detailResp.response == null) {
                        view?.showTip(detailResp.msg, R.mipmap.load_error)
                        return@work
                    }

                    val result = detailResp.response

                    header.title = result.title
                    header.uid = result.uID
                    header.authorAvatar = result.headFace
                    header.authorName = result.userName
                    header.time = result.createTime
                    header.content = result.aContent
                    header.isFollowed = result.isFollow

                    listData.add(header)

                    if (result.articleRelevant.isNullOrEmpty().not()) {
                        listData.add(ArticleDetailRecommendHeaderData())
                        listData.addAll(result.articleRelevant ?: throw NullPointerException())
                    }

                    listData.add(ArticleDetailCommentHeaderData(result.commentsNumber))
                    // apply returns commentsList itself, so the elvis branch runs only when
                    // commentsList is null. A null or empty data list gets the same footer from
                    // inside apply.
                    result.commentsList?.apply {
                        if (data.isNullOrEmpty()) {
                            listData.add(TextFooterData("还没有任何评论"))
                        } else {
                            listData.addAll(data ?: throw NullPointerException())
                        }
                    } ?: listData.add(TextFooterData("还没有任何评论"))

                    // These flags decide later whether collection() adds or cancels, and they are
                    // read through provideIsLike and provideIsCollection.
                    articleIsCollection = result.isCollection
                    articleIsLike = result.isLike

                    if (AppConfig.token.isNotEmpty()) {
                        listData.add(DailyTaskData(2))
                    }
                    view?.getDetailSucceed(listData, result.commentsNumber)
                } else {
                    val detailResp = blogService.getBlogDetail(articleId)
                    if (detailResp.response == null) {
                        view?.showTip(detailResp.msg, R.mipmap.load_error)
                        return@work
                    }

                    val result = detailResp.response

                    header.title = result.btitle
                    header.uid = result.uID
                    header.authorAvatar = result.headFace
                    header.authorName = result.userName
                    header.time = result.bCreateTime
                    header.content = result.bcontent
                    header.isFollowed = result.isFollow
                    // The image list is copied into a new mutable list, and a missing list becomes
                    // empty.
                    header.imgList = result.imagesList?.toMutableList() ?: mutableListOf()

                    listData.add(header)

                    if (result.articleRelevant.isNullOrEmpty().not()) {
                        listData.add(ArticleDetailRecommendHeaderData())
                        listData.addAll(result.articleRelevant ?: throw NullPointerException())
                    }

                    listData.add(ArticleDetailCommentHeaderData(result.commentsNumber))
                    result.commentsList?.apply {
                        if (data.isNullOrEmpty()) {
                            listData.add(TextFooterData("还没有任何评论"))
                        } else {
                            listData.addAll(data ?: throw NullPointerException())
                        }
                    } ?: listData.add(TextFooterData("还没有任何评论"))

                    articleIsCollection = result.isCollection
                    articleIsLike = result.isLike

                    if (AppConfig.token.isNotEmpty()) {
                        listData.add(DailyTaskData(2))
                    }
                    view?.getDetailSucceed(listData, result.commentsNumber)
                }
            }
            onError {
                // Any failure during the detail load shows its message with the error image.
                view?.showTip(it.msg, R.mipmap.load_error)
                true
            }
        }
    }

    fun loadCommentList() {
        startWork {
            work {
                // The null and 0 arguments are passed to both services unchanged, and only the
                // service differs by article class.
                val commentListResp =
                    if (articleClass == ArticleClass.NEWS) articleService.getCommentList(
                        articleId,
                        null,
                        0,
                        currentIndex
                    ) else blogService.getCommentList(articleId, null, 0, currentIndex)

                val resultList = commentListResp.response
                // An empty or missing page reports an empty list with true and keeps currentIndex,
                // so the next call asks for the same page.
                if (resultList?.data.isNullOrEmpty()) {
                    view?.updateList(ArrayList(), true)
                    return@work
                }

                currentIndex++
                view?.updateList(
                    resultList?.data?.toMutableList() ?: throw NullPointerException(),
                    (resultList?.data?.size ?: throw NullPointerException()) < 10
                )
            }
            onError {
                // currentIndex is not advanced on failure, so a retry repeats the page.
                view?.loadMoreCommentFailed()
                false
            }
        }
    }

    fun like(id: Int, isComment: Boolean, isLike: Boolean) {
        startWork {
            work {
                // The type code combines target and class: NEWS article 0, BLOG article 1, NEWS
                // comment 2, BLOG comment 3. Liking a blog comment therefore sends 3.
                val type = if (isComment) {
                    if (articleClass == ArticleClass.NEWS) {
                        2
                    } else {
                        3
                    }
                } else {
                    if (articleClass == ArticleClass.NEWS) {
                        0
                    } else {
                        1
                    }
                }
                val req = LikeReq(id, type)
                // isLike comes from the caller and picks cancel or like. For the article, the
                // caller must pass the current state, because articleIsLike is only flipped
                // afterwards, not set from this argument.
                val result = if (isLike) articleService.cancelLike(req) else articleService.like(
                    req
                )
                // The server message is shown whether or not the request succeeded.
                toast(result.msg)
                if (isComment) {
                    // 评论的点赞与文章无关
                    return@work
                }
                if (result.success) {
                    // 取反
                    articleIsLike = !articleIsLike
                    view?.likeActionSucceed()
                }
            }
        }
    }

    fun collection() {
        startWork {
            work {
                // Collection type is 0 for NEWS and 1 for anything else. Cancel or add is chosen
                // from the flag seeded by getDetail.
                val req =
                    CollectionReq(articleId, if (articleClass == ArticleClass.NEWS) 0 else 1)
                val result = if (articleIsCollection) articleService.cancelCollection(req)
                else articleService.collection(req)

                toast(result.msg)
                if (result.success) {
                    // 取反
                    articleIsCollection = !articleIsCollection
                    view?.collectionActionSucceed()
                }
            }
        }
    }

    fun publishBlog(classId: Int?, title: String?, content: String?, imgList: List<Any>) {
        startWork {
            work {
                // The checks run in order: login, topic, title, content. The first one that fails
                // shows its toast and stops before any upload.
                if (needLogin()) return@work
                if (classId == null) {
                    toast("请选择话题")
                    return@work
                }
                if (title.isNullOrEmpty()) {
                    toast("请填写标题")
                    return@work
                }
                if (content.isNullOrEmpty()) {
                    toast("请填写内容")
                    return@work
                }
                val uploadImgIdList = mutableListOf<String>()
                var isUploadSucceed = true
                var failedIndex = -1
                // Only LocalMedia entries are uploaded, one after another, and other entries are
                // skipped without producing an id. forEachIndexed cannot break, so after a failure
                // the flag turns every later iteration into an immediate return.
                imgList.forEachIndexed { index, photo ->
                    if (!isUploadSucceed) return@forEachIndexed
                    if (photo is LocalMedia) {
                        debug(photo.compressPath)
                        val response = commonService.uploadFile(
                            RequestBodyUtil.file2ImageMultipartBody(
                                photo.compressPath
                            )
                        )
                        val uploadId = response.response
                        // A null or empty id counts as a failed upload for this entry.
                        if (uploadId.isNullOrEmpty()) {
                            isUploadSucceed = false
                            failedIndex = index
                        } else {
                            uploadImgIdList.add(uploadId)
                        }
                    }
                }
                // failedIndex is the zero-based position in imgList and counts non-LocalMedia
                // items too. The message shows it one-based, so a failed second entry reports 2.
                if (failedIndex != -1) {
                    toast("上传第${failedIndex + 1}图片失败，请重试")
                    return@work
                }
                val req =
                    PublishBlogReq(classId, title, content, uploadImgIdList.toJsonStr())
                val result = blogService.publish(req)
                toast(result.msg)
                // The server message is shown in every case, but publishSucceed is called only on
                // success.
                if (result.success) {
                    view?.publishSucceed()
                }
            }
        }
    }

    fun queryBlogCategoryData() {
        startWork {
            work {
                val response = blogService.getCommunityDefaultClass()
                // A missing or empty category list posts nothing, so observers keep whatever value
                // they had.
                val list = response.response ?: return@work
                if (list.isEmpty()) return@work
                getObserver(BlogCategoryDataWrapper::class.java).postValue(
                    BlogCategoryDataWrapper(list)
                )
            }
        }
    }
}
