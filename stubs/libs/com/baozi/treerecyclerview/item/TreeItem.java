// Stand-in for TreeRecyclerView's TreeItem (com.baozi.treerecyclerview), written for this app; not the library's code.
package com.baozi.treerecyclerview.item;

import com.baozi.treerecyclerview.base.ViewHolder;

/** One row of the tree: a layout, its data and the group it belongs to. */
public abstract class TreeItem<D> {
    private D data;
    private TreeItemGroup<?> parentItem;
    ItemManager manager;

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder viewHolder);

    public void onClick(ViewHolder viewHolder) {
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
        if (manager != null) manager.refresh(this);
    }

    public TreeItemGroup<?> getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup<?> parentItem) {
        this.parentItem = parentItem;
    }
}
