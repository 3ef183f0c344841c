/*
 * Lists font choices as text rows. Position 0 is a "默认" row in the system default typeface, and
 * each later row shows the name stored under its own position key in fontNameMap, drawn in that
 * font. Each row's typeface is loaded by Fonts.getTypeFace inside a post to the text view, so it
 * is applied after the current bind finishes; an OutOfMemoryError there is caught and shown as a
 * toast. setSelectPosition moves the single outlined row and notifies only the affected rows.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.FontVH;
import com.lannefen.gatherpieces.work.data.font.Fonts;

import java.util.Map;

public class FontAdapter extends RecyclerView.Adapter<FontVH> {
    private Context context;
    private Map<Integer, String> fontNameMap;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    private int selectPosition = -1;   //默认选中项的位置

    public FontAdapter(Context context, Map<Integer, String> fontNameMap) {
        this.context = context;
        this.fontNameMap = fontNameMap;
    }

    @Override
    public FontVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_text_font, parent, false);
        return new FontVH(view);
    }

    @Override
    public void onBindViewHolder(final FontVH holder, final int position) {
        if (position == 0) {
            holder.tvFont.setText("默认");
            holder.tvFont.setTypeface(Typeface.DEFAULT);
        }
        if (position > 0) {
            // Row p reads the map entry keyed p, so keys must run from 1 to the map size for every
            // row to have a name.
            holder.tvFont.setText(fontNameMap.get(position));
            // Defers loading the font file until after the bind returns, on a later pass of the
            // view's message queue.
            holder.tvFont.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.tvFont.setTypeface(Fonts.getTypeFace(context, position));
                    } catch (OutOfMemoryError e) {
                        ToastUtil.show("咦！加载不出资源");
                    }
                }
            });
        }
        if (selectPosition == position) {  //选中项背景
            holder.tvFont.setBackgroundResource(R.drawable.bg_rect_outline_mycolor);
            System.out.println("选择的字体位置：" + position);
        } else {    //其他项背景
            holder.tvFont.setBackgroundResource(R.drawable.btn_rect_transparent);
        }
        holder.tvFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(holder.tvFont, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontNameMap.size() + 1;
    }

    /**
     * Notifies the old row before moving, so its outline clears, and then the new one; on the
     * first call only the new row is notified. Passing the current position notifies that row
     * twice.
     */
    public void setSelectPosition(int position) {
        if (selectPosition == -1) {
            selectPosition = position;
            notifyItemChanged(selectPosition);
        } else {
            notifyItemChanged(selectPosition);
            selectPosition = position;
            notifyItemChanged(selectPosition);
        }

    }
}
