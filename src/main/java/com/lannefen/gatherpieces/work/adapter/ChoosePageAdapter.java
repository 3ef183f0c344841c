/*
 * Lists template pages, each with its title, a cover image loaded from the page's cover through
 * ImageUtil, and a use button. The inflater is built once from the Activity in the constructor and
 * reused for every item. Both the use button and the whole item report the same position to the
 * listener, which receives the clicked view and can tell the two apart by it.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.TemplatePage;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.ChoosePageVH;

import java.util.List;

public class ChoosePageAdapter extends RecyclerView.Adapter<ChoosePageVH> {
    private OnItemClickListener listener;
    private Activity activity;
    private LayoutInflater inflater;
    private List<TemplatePage> list;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ChoosePageAdapter(Activity activity, List<TemplatePage> list) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public ChoosePageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_choose_page, parent, false);
        return new ChoosePageVH(view);
    }

    @Override
    public void onBindViewHolder(final ChoosePageVH holder, final int position) {
        TemplatePage item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        // getPage() must return non-null for every item, since its cover is read directly.
        ImageUtil.loadImage(activity, item.getPage().getCover(), holder.ivCover);
        holder.btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // Item taps and button taps go to the same listener call, so setOnItemClickListener must
        // be called before items are tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
