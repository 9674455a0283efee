/*
 * Base for delegates whose view holders extend BaseViewHolder.
 */
package com.galnonia.sports.base.view

import com.drakeet.multitype.ItemViewDelegate

abstract class BaseItemDelegate<T,VH:BaseViewHolder>:ItemViewDelegate<T, VH>() {
}
