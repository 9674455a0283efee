// Stand-in for TreeRecyclerView's ViewHolder (com.baozi.treerecyclerview), written for this app; not the library's code.
package com.baozi.treerecyclerview.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public ImageView getImageView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
