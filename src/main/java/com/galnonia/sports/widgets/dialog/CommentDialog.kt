/*
 * Bottom dialog for typing a comment on an article, or a reply to an existing comment, then
 * posting it to the news or blog service chosen by articleClass. The submit label turns grey or
 * primary colour as the text field empties or fills. A click runs submit, which builds a
 * CommentReq inside globalWork and toasts the server message. On success with a response body, the
 * dialog dismisses itself and passes the new CommentData to the callback from setSubmitCallback.
 * show raises the soft keyboard after a delay, and dismiss hides it.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.article.CommentReq
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.ui.article.ArticleClass

class CommentDialog(
    context: Context,
    private val articleClass: ArticleClass,
    private val target: CommentData? = null,
    private val articleId: Int? = null,
    private val hint: String? = null,
) : BaseBottomDialog(context) {
    override fun getRootView(): View = rootView

    private val rootView = context.createView(null, R.layout.comment_dialog)

    /**
     * Optional listener for a posted comment. setSubmitCallback returns this so it can be chained
     * before show().
     */
    private var submitCallback: ((DialogInterface, CommentData) -> Unit)? = null
    fun setSubmitCallback(callback: ((DialogInterface, CommentData) -> Unit)?): CommentDialog {
        this.submitCallback = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a non-empty hint replaces the hint from the layout.
        if (!hint.isNullOrEmpty()) {
            findViewById<EditText>(R.id.comment_dialog_edit).hint = hint
        }

        findViewById<EditText>(R.id.comment_dialog_edit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {

            }

            // The colour is just a cue: submit checks for empty text on its own.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.comment_dialog_submit).setTextColor(getColour(R.color.grey_999999))
                } else {
                    findViewById<TextView>(R.id.comment_dialog_submit).setTextColor(getColour(R.color.colorPrimary))
                }
            }

        })

        findViewById<TextView>(R.id.comment_dialog_submit).singleClick {
            submit()
        }
    }


    fun submit() {
        // When replying, target's articleID and iD take precedence over articleId. Without a
        // target, commentId is null.
        globalWork(work = {
            val content = findViewById<EditText>(R.id.comment_dialog_edit).text
            if (content.isNullOrEmpty()) {
                // Empty text sends no request and shows no toast.
                return@globalWork
            }

            val req = CommentReq(
                articleId = target?.articleID ?: articleId,
                commentId = target?.iD,
                content = findViewById<EditText>(R.id.comment_dialog_edit).txt
            )

            val resp = when (articleClass) {
                // Only NEWS goes to articleService; every other ArticleClass value posts to
                // blogService.
                ArticleClass.NEWS -> articleService.comment(req)
                else -> blogService.comment(req)
            }

            toast(resp.msg)

            if (resp.success && resp.response != null) {
                // The dialog is dismissed first, so the callback receives an already closed dialog
                // together with the server's CommentData.
                dismiss()
                submitCallback?.invoke(this@CommentDialog, resp.response)
            }

        }, errorCallback = {
            toast(it.msg)
        })
    }

    override fun show() {
        super.show()
        findViewById<EditText>(R.id.comment_dialog_edit).run {
            // The keyboard request is posted 200 ms later rather than run directly inside show.
            postDelayed({ KeyboardUtils.showSoftInput(this) }, 200)
        }
    }

    override fun dismiss() {
        // The keyboard is hidden while the edit text is still attached, before the dialog is torn
        // down.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.comment_dialog_edit))
        super.dismiss()
    }
}
