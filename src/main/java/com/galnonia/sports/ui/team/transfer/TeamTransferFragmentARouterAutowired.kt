/*
 * Fills TeamTransferFragment's teamId and type from its arguments Bundle when inject is called
 * with the fragment.
 */
package com.galnonia.sports.ui.team.transfer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the arguments "teamId" and "type" into TeamTransferFragment. A missing key keeps the
 * field's current value.
 */
class `TeamTransferFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException when target is not a TeamTransferFragment.
        val substitute = target as TeamTransferFragment
        // A null arguments Bundle also leaves both fields as they were.
        substitute.teamId = substitute.arguments?.getInt("teamId", substitute.teamId) ?: substitute.teamId
        substitute.type = substitute.arguments?.getInt("type", substitute.type) ?: substitute.type
    }
}
