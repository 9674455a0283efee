// Stand-in for TreeRecyclerView's TreeItemGroup (com.baozi.treerecyclerview), written for this app; not the library's code.
package com.baozi.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with children. Setting the data rebuilds the children through initChild; expanding shows
 * them below the row, collapsing hides them and their descendants.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private boolean expand;
    private List<TreeItem<?>> child;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        if (this.expand == expand) return;
        if (expand) {
            this.expand = true;
            if (manager != null) manager.showChildren(this);
        } else {
            if (manager != null) manager.hideChildren(this);
            this.expand = false;
        }
    }

    public List<TreeItem<?>> getChild() {
        return child;
    }

    @Override
    public void setData(D data) {
        boolean shown = expand && manager != null;
        if (shown) manager.hideChildren(this);
        List<? extends TreeItem<?>> items = initChild(data);
        child = items == null ? null : new ArrayList<>(items);
        if (child != null) for (TreeItem<?> item : child) item.setParentItem(this);
        super.setData(data);
        if (shown) manager.showChildren(this);
    }

    public abstract List<TreeItem<Object>> initChild(D data);
}
