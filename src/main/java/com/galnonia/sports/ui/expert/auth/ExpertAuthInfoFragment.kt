/*
 * Shows step 1 of a three-step expert authentication flow, collecting a name, SMS code,
 * certificate type and number, and three photos. Each photo pick binds the chosen image to its
 * view and stores its compressed path in img1, img2 or img3. The submit button reads the current
 * field text and those paths and passes them to the activity-scoped view model.
 */
package com.galnonia.sports.ui.expert.auth

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.mobileText
import com.galnonia.sports.ext.selectPic
import com.galnonia.sports.ext.singleClick
import kotlinx.android.synthetic.main.expert_auth_info_fragment.*

class ExpertAuthInfoFragment : BaseFragment(R.layout.expert_auth_info_fragment) {
    // Compressed photo paths: img1 for the hand photo, img2 for the front, img3 for the back; each
    // stays empty until a pick succeeds.
    var img1 = ""
    var img2 = ""
    var img3 = ""
    // Scoped to the host activity, so the same model instance outlives this fragment.
    private val model by activityViewModels<ExpertAuthViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        expert_auth_info_stepView.setProgress(
            1, 3, arrayOf(" ", " ", " "),
            arrayOf("基础信息", "推荐文章", "平台审核")
        )
        expert_auth_info_mobile.text = AppConfig.mobile.mobileText()
        expert_auth_get_capture.apply {
            singleClick {
                sendSms(AppConfig.mobile)
            }
        }
        expert_auth_info_selectCerType.apply {
            singleClick {
                val items = arrayOf(
                    "身份证", "港澳居民来往内地通行证", "台湾居民来往内地通行证"
                )
                AlertDialog.Builder(requireContext()).run {
                    setItems(items) { dialog, which ->
                        dialog.dismiss()
                        // The tapped index selects the label, and submit later reads this text as
                        // the certificate type, so the layout's initial text is sent if nothing is
                        // chosen.
                        expert_auth_info_selectCerType.text = items[which]
                    }
                    setPositiveButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    create().show()
                }
            }
        }
        expert_auth_info_handPhoto.singleClick { iv ->
            selectPic {
                // A cancelled or empty pick keeps the previous image and path.
                if (it.isNullOrEmpty()) return@selectPic
                // Only the first selected item is used.
                val path = it[0].compressPath
                iv.bind(path)
                img1 = path
            }
        }
        expert_auth_info_frontPhoto.singleClick { iv ->
            selectPic {
                if (it.isNullOrEmpty()) return@selectPic
                val path = it[0].compressPath
                iv.bind(path)
                img2 = path
            }
        }
        expert_auth_info_backPhoto.singleClick { iv ->
            selectPic {
                if (it.isNullOrEmpty()) return@selectPic
                val path = it[0].compressPath
                iv.bind(path)
                img3 = path
            }
        }
        expert_auth_info_submit.singleClick {
            // No checks run here; empty fields or empty paths are passed on as they are.
            model.submitBaseInfo(
                expert_auth_info_name.text.toString(),
                AppConfig.mobile,
                expert_auth_info_code.text.toString(),
                expert_auth_info_selectCerType.text.toString(),
                expert_auth_info_cerNum.text.toString(),
                img1, img2, img3
            )
        }
    }
}
