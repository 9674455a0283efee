// Stand-in for TreeRecyclerView's item manager (com.baozi.treerecyclerview), written for this app; not the library's code.
package com.baozi.treerecyclerview.item;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Keeps the flat list of visible rows of a tree adapter and tells the adapter what changed. */
public class ItemManager {
    private final RecyclerView.Adapter<?> adapter;
    private final List<TreeItem<?>> items = new ArrayList<>();

    public ItemManager(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public List<TreeItem<?>> getItems() {
        return items;
    }

    public void clean() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /** Appends top-level items; expanded groups bring their visible descendants along. */
    public void addItems(List<? extends TreeItem<?>> list) {
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        for (TreeItem<?> item : list) addVisible(item, items);
        adapter.notifyItemRangeInserted(start, items.size() - start);
    }

    private void addVisible(TreeItem<?> item, List<TreeItem<?>> out) {
        item.manager = this;
        out.add(item);
        if (item instanceof TreeItemGroup) addChildren((TreeItemGroup<?>) item, out);
    }

    private void addChildren(TreeItemGroup<?> group, List<TreeItem<?>> out) {
        if (!group.isExpand() || group.getChild() == null) return;
        for (TreeItem<?> c : group.getChild()) addVisible(c, out);
    }

    void showChildren(TreeItemGroup<?> group) {
        int position = items.indexOf(group);
        if (position < 0) return;
        List<TreeItem<?>> shown = new ArrayList<>();
        addChildren(group, shown);
        items.addAll(position + 1, shown);
        adapter.notifyItemChanged(position);
        if (!shown.isEmpty()) adapter.notifyItemRangeInserted(position + 1, shown.size());
    }

    void hideChildren(TreeItemGroup<?> group) {
        int position = items.indexOf(group);
        if (position < 0) return;
        int end = position + 1;
        while (end < items.size() && isDescendant(items.get(end), group)) end++;
        items.subList(position + 1, end).clear();
        adapter.notifyItemChanged(position);
        if (end > position + 1) adapter.notifyItemRangeRemoved(position + 1, end - position - 1);
    }

    void refresh(TreeItem<?> item) {
        int position = items.indexOf(item);
        if (position >= 0) adapter.notifyItemChanged(position);
    }

    private static boolean isDescendant(TreeItem<?> item, TreeItemGroup<?> group) {
        for (TreeItemGroup<?> p = item.getParentItem(); p != null; p = p.getParentItem()) {
            if (p == group) return true;
        }
        return false;
    }
}
