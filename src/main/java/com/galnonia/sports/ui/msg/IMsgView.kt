/*
 * Marker view contract shared by the message list activity and its view model.
 */
package com.galnonia.sports.ui.msg

import com.galnonia.sports.base.view.listview.IBaseListView

interface IMsgView : IBaseListView
