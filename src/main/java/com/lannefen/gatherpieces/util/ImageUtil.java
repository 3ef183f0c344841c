/*
 * Loads remote images into ImageView widgets through Picasso, showing the default work picture
 * until the image arrives.
 */
package com.lannefen.gatherpieces.util;

import android.content.Context;
import android.widget.ImageView;

import com.lannefen.gatherpieces.R;
import com.squareup.picasso.Picasso;

/**
 * 用Picasso加载图片。url为null时只显示占位图。
 */
public class ImageUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_default_work_picture)
                .into(imageView);
    }

    /**
     * 按给定宽高缩放裁剪后显示
     */
    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        // Picasso's centerCrop needs a target size, so resize must come before it; the image fills
        // width by height and the overflow is cut off.
        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_default_work_picture)
                .resize(width, height)
                .centerCrop()
                .into(imageView);
    }
}
