// Stand-in for TreeRecyclerView's BaseRecyclerAdapter (com.baozi.treerecyclerview), written for this app; not the library's code.
package com.baozi.treerecyclerview.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter whose view types are layout ids; a tap on a row goes to {@link #onItemClick}. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) onItemClick(holder, position);
        });
        return holder;
    }

    protected abstract void onItemClick(ViewHolder holder, int position);
}
