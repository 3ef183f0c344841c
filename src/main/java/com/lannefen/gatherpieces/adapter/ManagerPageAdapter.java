/*
 * Shows a strip of pages, each with its 1-based number and a rounded cover that Picasso loads from
 * a local file path, and tracks one selected page by index. Tapping a cover reports the page to an
 * OnPageChangeListener, and a long press goes to an OnItemLongClickListener. The owner then drives
 * the selection through selectPage, removePage and replacePage. Each of those edits the shared
 * list or index and then redraws every row. The selected page gets a primary-color border and the
 * others a black one.
 */
package com.lannefen.gatherpieces.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Page;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ManagerPageAdapter extends RecyclerView.Adapter<ManagerPageAdapter.ViewHolder> {

    private Context context;
    private List<Page> pages;
    /**
     * Index of the selected page, or -1 for none. replacePage does nothing while it is -1.
     */
    int mSelect = -1;
    private OnPageChangeListener mOnPageChangeListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public ManagerPageAdapter(Context context, List<Page> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Page page = pages.get(position);
        // Numbers are 1-based, so position 0 shows 1.
        holder.tvIndex.setText((position + 1) + "");
        holder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only notifies the listener; the highlight moves only when the owner calls
                // selectPage.
                pageSelect(position);
            }
        });
        holder.ivCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the view may still run the
                // click handler when the finger lifts.
                mOnItemLongClickListener.OnLongClicked(position);
                return false;
            }
        });

        // Both branches load the cover the same way and differ only in the border color; the
        // border width is 2 in each.
        if (position == mSelect) {
            if (page.getCover() != null) {
                Picasso.with(context)
                        .load("file:///" + page.getCover())
                        .into(holder.ivCover);
            } else {
                // A reused holder must not keep, or still receive, another page's cover.
                Picasso.with(context).cancelRequest(holder.ivCover);
                holder.ivCover.setImageDrawable(null);
            }
            int color = context.getResources().getColor(R.color.colorPrimary);
            holder.ivCover.setBorderColor(color);
            holder.ivCover.setBorderWidth(2);

        } else if (position != mSelect) {
            if (page.getCover() != null) {
                Picasso.with(context)
                        .load("file:///" + page.getCover())
                        .into(holder.ivCover);
            } else {
                // A reused holder must not keep, or still receive, another page's cover.
                Picasso.with(context).cancelRequest(holder.ivCover);
                holder.ivCover.setImageDrawable(null);
            }
            int color = context.getResources().getColor(R.color.black);
            holder.ivCover.setBorderColor(color);
            holder.ivCover.setBorderWidth(2);
        }
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public void selectPage(int position) {
        // Every row is rebound, so both the old and the new selection redraw their borders.
        this.mSelect = position;
        notifyDataSetChanged();
    }

    /**
     * mSelect is not changed, so after a removal it points at whatever page now holds that index;
     * when that is past the end, nothing stays selected.
     */
    public void removePage(int position) {
        pages.remove(position);
        if (mSelect >= pages.size()) {
            mSelect = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Puts page in place of the selected one and keeps both its index and the selection. When
     * nothing is selected, it returns false and leaves the list unchanged.
     */
    public boolean replacePage(Page page) {
        if (mSelect == -1) {
            return false;
        } else {
            pages.remove(mSelect);
            pages.add(mSelect, page);
            notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Holds a row's cover image and index text, found once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView ivCover;
        public TextView tvIndex;

        public ViewHolder(View view) {
            super(view);
            ivCover = (RoundedImageView) view.findViewById(R.id.iv_cover);
            tvIndex = (TextView) view.findViewById(R.id.tv_index);
        }
    }

    /**
     * These helpers forward an event to mOnPageChangeListener when one is set and do nothing
     * otherwise.
     */
    private void pageSelect(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    private void pageAdd(boolean add) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageAdded(add);
        }
    }

    private void pageRemove(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageRemoved(position);
        }
    }

    private void pageReplace(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageReplace(position);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void OnLongClicked(int position);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageAdded(boolean add);

        void onPageRemoved(int position);

        void onPageReplace(int position);
    }
}
