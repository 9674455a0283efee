/*
 * Declares a list-view contract for the invite record screen.
 */
package com.galnonia.sports.ui.invite

import com.galnonia.sports.base.view.listview.IBaseListView

interface IInviteRecordView :IBaseListView
