/*
 * Shows a numbered button for each of num pages, with the count fixed at construction. Clicks
 * report the zero-based position to the listener.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;

public class PageIndexAdapter extends RecyclerView.Adapter<PageIndexAdapter.ViewHolder> {
    private int num;
    private OnItemClickListener mListener;

    public PageIndexAdapter(int num) {
        this.num = num;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_index, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Labels are one-based; e.g. position 4 shows "5".
        holder.btn_page_index.setText("" + (position + 1));
        holder.btn_page_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before a button is tapped.
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return num;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Inner holder that looks up the page button once, so each bind reuses it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView btn_page_index;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_page_index = (TextView) itemView.findViewById(R.id.btn_page_index);
        }
    }
}
