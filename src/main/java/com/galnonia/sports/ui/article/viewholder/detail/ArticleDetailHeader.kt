/*
 * Binds the header item of an article detail list: title, author, publish time, avatar, a follow
 * toggle and the body. News articles render their body as rich text, and other types show plain
 * text plus an optional image grid. onCreateViewHolder inflates article_detail_header into an
 * ArticleDetailHeaderVH, and onBindViewHolder then fills that holder from an
 * ArticleDetailHeaderData item. Tapping the follow button calls the user service inside
 * globalWork. On success it switches the icon and flips the item's isFollowed flag on the main
 * thread, so a later rebind shows the new state. Tapping an image in news rich text opens a
 * full-screen viewer on that image.
 */
package com.galnonia.sports.ui.article.viewholder.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.lujun.androidtagview.TagContainerLayout
import com.drakeet.multitype.ItemViewDelegate
import com.github.iielse.imageviewer.ImageViewerBuilder
import com.github.iielse.imageviewer.core.DataProvider
import com.github.iielse.imageviewer.core.ImageLoader
import com.github.iielse.imageviewer.core.Photo
import com.github.iielse.imageviewer.core.Transformer
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.bindRichText
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.ImgGridView
import com.galnonia.sports.widgets.MyPhoto
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticleDetailHeader : ItemViewDelegate<ArticleDetailHeaderData, ArticleDetailHeader.ArticleDetailHeaderVH>() {

    override fun onBindViewHolder(holder: ArticleDetailHeaderVH, item: ArticleDetailHeaderData) {
        holder.title.text = item.title
        holder.authorName.text = item.authorName
        holder.time.text = item.time.friendTime()
        holder.avatar.bind(item.authorAvatar, R.mipmap.default_avatar)
        holder.avatar.singleClick {
            // The author's uid is passed to the user home route under the key "uid".
            go("/user/home/", Bundle().apply { putInt("uid", item.uid) })
        }

        holder.followIcon.visible()
        // A followed author shows action_unfollow and an unfollowed one shows action_follow.
        holder.followIcon.setImageResource(if (item.isFollowed) R.mipmap.action_unfollow else R.mipmap.action_follow)
        holder.followIcon.singleClick {
            globalWork({
                // One request carries the USER follow type's ordinal and the author's uid. It goes
                // to follow when isFollowed is false, and to cancelFollow otherwise.
                val resp = FollowReq(FollowType.USER.ordinal, item.uid).run {
                    if (!item.isFollowed) userService.follow(this)
                    else userService.cancelFollow(this)
                }
                // The server message is toasted whether or not the call succeeded.
                toast(resp.msg)
                if (resp.success) {
                    withContext(Dispatchers.Main) {
                        // The icon is picked from the old flag before the next line flips it. For
                        // example, with isFollowed false, a successful follow sets action_unfollow
                        // and then makes the flag true, which matches the mapping used when
                        // binding.
                        holder.followIcon.setImageResource(if (item.isFollowed) R.mipmap.action_follow else R.mipmap.action_unfollow)
                        item.isFollowed = !item.isFollowed
                    }
                }
            })
        }


        if (item.articleType == ArticleClass.NEWS) {
            // Null content becomes an empty string. The callback receives all image URLs from the
            // rich text and the index of the tapped one.
            holder.content.bindRichText(item.content ?: "") { imgList, index ->
                showImageViewer(holder.itemView.context, imgList, index)
            }
        } else {
            holder.content.text = item.content ?: ""
            if (item.imgList.isNotEmpty()) {
                // The grid mode and scale type are set before the images are handed to the grid.
                holder.imgList.setGridMode(false)
                holder.imgList.setScaleType(ImageView.ScaleType.FIT_XY)
                holder.imgList.setImgList(item.imgList)
            }
        }
    }

    private fun showImageViewer(context: Context, imgList: List<String>, position: Int) {
        // Each URL is wrapped with its list index as its id, so three URLs get ids 0, 1 and 2.
        val photoList: List<Photo> = imgList.mapIndexed { i, inputUrl -> MyPhoto(i.toLong(), inputUrl) }
        ImageViewerBuilder(
                context,
                object : ImageLoader {
                    override fun load(view: ImageView, data: Photo, viewHolder: RecyclerView.ViewHolder) {
                        view.scaleType = ImageView.ScaleType.FIT_CENTER
                        // The cast holds because the data provider only ever returns MyPhoto
                        // instances.
                        view.bind((data as MyPhoto).src())
                    }
                },
                object : DataProvider {
                    override fun loadInitial(): List<Photo> = photoList
                },
                object : Transformer {},
                position,
        ).show()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) = ArticleDetailHeaderVH(context.createView(parent, R.layout.article_detail_header))

    /**
     * Declared inner, so each holder keeps a reference to its delegate.
     */
    inner class ArticleDetailHeaderVH(itemView: View) : BaseViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.article_detail_title)
        val avatar: CircleImageView = itemView.findViewById(R.id.article_detail_author_avatar)
        val authorName: TextView = itemView.findViewById(R.id.article_detail_author_name)
        val time: TextView = itemView.findViewById(R.id.article_detail_publish_time)
        val followIcon: ImageView = itemView.findViewById(R.id.article_detail_follow_btn)
        val content: TextView = itemView.findViewById(R.id.article_detail_content)
        val imgList: ImgGridView = bindView(R.id.article_detail_imgList)
        val tag: TagContainerLayout = itemView.findViewById(R.id.article_detail_tag)
    }
}
