/*
 * Marker contract for player list screens; it adds nothing to IBaseListView.
 */
package com.galnonia.sports.ui.player

import com.galnonia.sports.base.view.listview.IBaseListView

interface IPlayerView : IBaseListView {
}
