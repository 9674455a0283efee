// Stand-in for TreeRecyclerView's ItemHelperFactory (com.baozi.treerecyclerview), written for this app; not the library's code.
package com.baozi.treerecyclerview.factory;

import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemHelperFactory {
    /** One new itemClass instance per data object, with its parent and data set, in list order. */
    @SuppressWarnings("unchecked")
    public static List<TreeItem<Object>> createItems(List<?> list, Class<? extends TreeItem<?>> itemClass, TreeItemGroup<?> parent) {
        List<TreeItem<Object>> result = new ArrayList<>();
        if (list == null) return result;
        for (Object data : list) {
            TreeItem<Object> item;
            try {
                item = (TreeItem<Object>) itemClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + itemClass.getName(), e);
            }
            item.setParentItem(parent);
            item.setData(data);
            result.add(item);
        }
        return result;
    }
}
