/*
 * Lets the user write and publish a blog post: a title, a body, a category picked from a popup,
 * and up to three images chosen from local media. The images live in imgListData, which backs a
 * three-column grid through a MultiTypeAdapter and ends with an add-image placeholder whenever
 * fewer than three images are held. Picking, deleting and dragging all edit that list and then
 * notify the adapter. Categories arrive from ArticleViewModel through an observer, and confirming
 * the dialog sends the category id, texts and image list to publishBlog. The activity closes when
 * the model calls publishSucceed.
 */
package com.galnonia.sports.ui.article

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.KeyboardUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.selectPic
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ui.article.viewholder.publish.AddImgItemDelegate
import com.galnonia.sports.ui.article.viewholder.publish.AddImgItemType
import com.galnonia.sports.ui.article.viewholder.publish.ImgItemDelegate
import com.galnonia.sports.widgets.SelectCategoryPopWindow
import com.galnonia.sports.widgets.SpaceItemDecoration
import java.util.Collections

class PublishActivity : BaseActivity(R.layout.article_publish_activity), IArticleView {
    /**
     * Stays null until a category is chosen in the popup, and is passed to publishBlog as it is.
     */
    private var currentCategoryId: Int? = null

    /**
     * Holds LocalMedia entries followed by at most one AddImgItemType placeholder; the adapter
     * reads this same list, so every edit must be followed by a notify call.
     */
    private val imgListData = mutableListOf<Any>()
    private val imgAdapter = MultiTypeAdapter()

    private val model by viewModels<ArticleViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.publish_back).singleClick(800) {
            finish()
        }

        findViewById<SuperTextView>(R.id.publish_submit).singleClick(800) {
            AlertDialog.Builder(this@PublishActivity)
                .setMessage("确认发布了吗？")
                .setPositiveButton("确定") { p, _ ->
                    p.dismiss()
                    val categoryId = currentCategoryId
                    val title = findViewById<EditText>(R.id.publish_title).txt
                    val content = findViewById<EditText>(R.id.publish_content).txt
                    // imgListData goes out unfiltered, so while fewer than three images are picked
                    // it still ends with the placeholder entry.
                    model.publishBlog(
                        categoryId,
                        title,
                        content,
                        imgListData
                    )
                }
                .setNegativeButton("取消") { p, _ ->
                    p.dismiss()
                }
                .show()
        }
        initImgList()

        // The topic row gets its click listener only once category data arrives, and each new
        // emission replaces it with one bound to the latest list.
        model.getObserver(BlogCategoryDataWrapper::class.java)
            .observe(this, Observer { wrapper ->
                findViewById<LinearLayout>(R.id.publish_select_topic)
                    .singleClick(800) {
                        KeyboardUtils.hideSoftInput(this@PublishActivity)
                        // Anchor the category popup at the topic view's vertical position
                        val location = IntArray(2)
                        findViewById<TextView>(R.id.publish_topic)
                            .getLocationOnScreen(location)
                        SelectCategoryPopWindow(
                            this@PublishActivity,
                            findViewById<TextView>(R.id.publish_topic).txt,
                            wrapper.list
                        ) {
                            // The chosen category's name is shown, and its id is kept for the
                            // submit dialog.
                            findViewById<TextView>(R.id.publish_topic).text = it.name
                            currentCategoryId = it.blogArticleClassId
                        }.show(findViewById<TextView>(R.id.publish_topic), location[1])
                    }
            })

        model.attach(this)
        model.queryBlogCategoryData()
    }

    private fun initImgList() {
        // The list starts as just the placeholder, which renders as the add-image cell.
        imgListData.add(AddImgItemType())
        imgAdapter.register(
            AddImgItemType::class.java,
            AddImgItemDelegate {
                // Refuses further picks once the list holds more than three entries.
                if (imgListData.size > 3) {
                    toast("已达到最大数量")
                    return@AddImgItemDelegate
                }
                // Each picked item is inserted just before the last entry, the placeholder, and
                // when the list grows past three the last entry is dropped. From [P] with two
                // picks the list becomes [A,P], then [A,B,P]. From [A,P] with two picks it becomes
                // [A,B,P], then [A,B,C,P], and that size-four list loses P, leaving [A,B,C].
                selectPic(3) { resultMedias ->
                    resultMedias?.forEach {
                        if (imgListData.size <= 3) {
                            imgListData.add(imgListData.lastIndex, it)
                            if (imgListData.size > 3) {
                                imgListData.removeAt(imgListData.lastIndex)
                            }
                        }
                    }
                    // Whole-list refresh, since inserts and a possible placeholder removal are
                    // mixed in one pass.
                    imgAdapter.notifyDataSetChanged()
                }
            })
        // Scoped to this activity by ViewModelProvider and handed to every image cell through
        // ImgItemDelegate.
        val imgModel =
            ViewModelProvider(this).get(ImageViewerActionViewModel::class.java)
        imgAdapter.register(
            LocalMedia::class.java,
            ImgItemDelegate(imgModel) { index ->
                imgListData.removeAt(index)
                // After a delete, the placeholder comes back at the end if the list is below three
                // and does not already end with it: deleting B from [A,B,C] gives [A,C], then
                // [A,C,P].
                val restored = imgListData.size < 3 && imgListData.last() !is AddImgItemType
                if (restored) {
                    imgListData.add(AddImgItemType())
                }
                // Removal is reported before the insertion so the adapter sees the two changes in
                // the order they happened on the list.
                imgAdapter.notifyItemRemoved(index)
                if (restored) {
                    imgAdapter.notifyItemInserted(imgListData.lastIndex)
                }
            }
        )
        imgAdapter.items = imgListData
        findViewById<RecyclerView>(R.id.publish_img_list).apply {
            // At most three cells ever exist (three images, or fewer images plus the placeholder),
            // so the grid stays on one row.
            layoutManager = GridLayoutManager(this@PublishActivity, 3)
            adapter = imgAdapter
            addItemDecoration(SpaceItemDecoration(3.dp, true))
        }
        val mItemTouchHelper = ItemTouchHelper(ImgItemDragCallback())
                        mItemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.publish_img_list))
    }

    inner class ImgItemDragCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // The last cell is held back from dragging when it is the add-image placeholder, which
            // is expected to stay at the end of imgListData.
            return if (viewHolder.adapterPosition == imgListData.lastIndex && imgListData.last() is AddImgItemType) {
                //最后一个允许为不可拖拽
                0
            } else {
                // Drag is allowed in any direction; the swipe flags are 0, which is why onSwiped
                // has nothing to do.
                makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition//得到拖动ViewHolder的position
            val toPosition = target.adapterPosition//得到目标ViewHolder的position
            // Moves onto or from the last slot are refused while it holds the placeholder, so a
            // drag can never push the placeholder away from the end.
            if (imgListData.last() is AddImgItemType && (fromPosition == imgListData.lastIndex || toPosition == imgListData.lastIndex)) {
                return false
            } else {
                // Adjacent swaps shift the dragged item through the list instead of exchanging
                // only two cells: moving 0 to 2 in [A,B,C] gives [B,A,C] then [B,C,A], and moving
                // 2 to 0 gives [A,C,B] then [C,A,B].
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (i in fromPosition until toPosition) {
                        Collections.swap(imgListData, i, i + 1)
                    }
                } else {
                    if (fromPosition >= toPosition + 1) {
                        for (i in fromPosition downTo (toPosition + 1)) {
                            Collections.swap(imgListData, i, i - 1)
                        }
                    }
                }
                // notifyItemMoved matches the single shift made by the swaps, so the adapter can
                // animate it.
                imgAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    }

    /**
     * Of these view callbacks, publishSucceed is the only one this screen acts on; the list,
     * detail, like, collection, comment and tip callbacks have empty bodies.
     */
    override fun clearListData() {
    }

    override fun getDetailSucceed(dataList: List<Any>, commentCount: Int) {
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
    }

    override fun finishLoadWithWrong(wrong: String) {
    }

    override fun collectionActionSucceed() {
    }

    override fun likeActionSucceed() {
    }

    override fun submitCommentSucceed() {
    }

    override fun loadMoreCommentFailed() {
    }

    override fun publishSucceed() {
        finish()
    }

    override fun showTip(tip: String, imgRes: Int) {
    }

    /**
     * Supplies the fakeStatusBar view from this layout; findViewById yields null if the layout has
     * no view with that id.
     */
    override fun provideStatusBar(): View? = findViewById(R.id.fakeStatusBar)
}
