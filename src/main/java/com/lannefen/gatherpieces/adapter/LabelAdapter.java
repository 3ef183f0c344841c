/*
 * Shows a list of labels as tappable text items and reports taps, with their positions, through an
 * OnItemClickListener set by the owner. Each item's background is picked from ten colors by its
 * position, so the colors repeat every ten rows.
 */
package com.lannefen.gatherpieces.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Label;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    /**
     * Held by reference as passed in, so the item count and the rows follow this list.
     */
    private List<Label> labels;
    private OnItemClickListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = ((TextView) itemView.findViewById(R.id.tv_label));
        }
    }

    public LabelAdapter(List<Label> labels) {
        this.labels = labels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click handler captures this bind's position, so it reports the index the row had
        // when it was bound.
        Label label = labels.get(position);
        setLoadingColor(holder.tvLabel, position);
        holder.tvLabel.setText(label.getTag());
        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until setOnItemClickListener is called.
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Cycles through ten background colors by position modulo 10. For example, position 13 gets
     * loading4, and position 20 wraps back to loading1.
     */
    private void setLoadingColor(TextView tvLabel, int position) {
        switch (position % 10) {
            case 0:
                tvLabel.setBackgroundResource(R.color.loading1);
                break;
            case 1:
                tvLabel.setBackgroundResource(R.color.loading2);
                break;
            case 2:
                tvLabel.setBackgroundResource(R.color.loading3);
                break;
            case 3:
                tvLabel.setBackgroundResource(R.color.loading4);
                break;
            case 4:
                tvLabel.setBackgroundResource(R.color.loading5);
                break;
            case 5:
                tvLabel.setBackgroundResource(R.color.loading6);
                break;
            case 6:
                tvLabel.setBackgroundResource(R.color.loading7);
                break;
            case 7:
                tvLabel.setBackgroundResource(R.color.loading8);
                break;
            case 8:
                tvLabel.setBackgroundResource(R.color.loading9);
                break;
            case 9:
                tvLabel.setBackgroundResource(R.color.loading10);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
