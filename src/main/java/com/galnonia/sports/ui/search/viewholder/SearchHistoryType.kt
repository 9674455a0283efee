/*
 * An empty marker class whose instances are the items SearchHistoryItemDelegate binds.
 */
package com.galnonia.sports.ui.search.viewholder

class SearchHistoryType {


}
