/*
 * An empty marker class whose instances are the items HotMatchHeaderItemDelegate binds.
 */
package com.galnonia.sports.ui.search.viewholder

class HotMatchHeaderType{

}
