/*
 * Shows background images loaded through ImageUtil from each BackgroundImage's file URL, or from
 * its own URL when it has no file. Before the load starts, each cell is filled with one of ten
 * placeholder colours chosen by position, so neighbouring cells look different while images
 * arrive. The Activity passed to the constructor is handed to every image load, and clicks report
 * the cell position to the listener.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.BackgroundImage;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.BackgroundImageVH;

import java.util.List;

public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageVH> {
    private Activity activity;
    private List<BackgroundImage> backgroundImages;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public BackgroundImageAdapter(Activity activity, List<BackgroundImage> backgroundImages) {
        this.activity = activity;
        this.backgroundImages = backgroundImages;
    }

    @Override
    public BackgroundImageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_image, parent, false);
        return new BackgroundImageVH(view);
    }

    @Override
    public void onBindViewHolder(final BackgroundImageVH holder, final int position) {
        BackgroundImage backgroundImage = backgroundImages.get(position);

        // Set before the load call, so the loaded image is applied after the placeholder colour.
        setLoadingColor(holder.image, position);
        // An attached file's URL takes priority over the bean's own URL.
        if (backgroundImage.getFile() != null) {
            String url = backgroundImage.getFile().getUrl();
            ImageUtil.loadImage(activity, url, holder.image);
        } else {
            ImageUtil.loadImage(activity, backgroundImage.getUrl(), holder.image);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view itself, which is holder.image.
                mListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Picks a placeholder colour by position modulo 10, cycling loading1 to loading10; e.g.
     * position 23 gives 3 and so loading4. Adapter positions are never negative, so each result 0
     * to 9 has a case.
     */
    private void setLoadingColor(ImageView ivWork, int position) {
        switch (position % 10) {
            case 0:
                ivWork.setImageResource(R.color.loading1);
                break;
            case 1:
                ivWork.setImageResource(R.color.loading2);
                break;
            case 2:
                ivWork.setImageResource(R.color.loading3);
                break;
            case 3:
                ivWork.setImageResource(R.color.loading4);
                break;
            case 4:
                ivWork.setImageResource(R.color.loading5);
                break;
            case 5:
                ivWork.setImageResource(R.color.loading6);
                break;
            case 6:
                ivWork.setImageResource(R.color.loading7);
                break;
            case 7:
                ivWork.setImageResource(R.color.loading8);
                break;
            case 8:
                ivWork.setImageResource(R.color.loading9);
                break;
            case 9:
                ivWork.setImageResource(R.color.loading10);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return backgroundImages.size();
    }
}
