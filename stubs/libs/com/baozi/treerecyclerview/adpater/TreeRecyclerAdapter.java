// Stand-in for TreeRecyclerView's TreeRecyclerAdapter (com.baozi.treerecyclerview), written for this app; not the library's code.
package com.baozi.treerecyclerview.adpater;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.ItemManager;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.List;

/**
 * Shows the visible rows of a tree of items. A tap calls the item's onClick and then the click
 * listener; with no listener set, a tapped group toggles its expansion.
 */
public class TreeRecyclerAdapter extends BaseRecyclerAdapter {
    private final ItemManager itemManager = new ItemManager(this);

    public ItemManager getItemManager() {
        return itemManager;
    }

    /** The rows currently shown, in order. */
    public List<TreeItem<?>> getData() {
        return itemManager.getItems();
    }

    @Override
    public int getItemCount() {
        return itemManager.getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemManager.getItems().get(position).getLayoutId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        itemManager.getItems().get(position).onBindViewHolder(holder);
    }

    @Override
    protected void onItemClick(ViewHolder holder, int position) {
        TreeItem<?> item = itemManager.getItems().get(position);
        item.onClick(holder);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, position);
        } else if (item instanceof TreeItemGroup) {
            TreeItemGroup<?> group = (TreeItemGroup<?>) item;
            group.setExpand(!group.isExpand());
        }
    }
}
