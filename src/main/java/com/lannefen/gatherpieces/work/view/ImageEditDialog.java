/*
 * Shows a bottom popup for editing one image view, with a filter panel and an animation panel
 * swapped into a shared container, and rebuilds the view from its edited data when the popup
 * closes. showDialog must run first, because it fills the static fields that every listener reads
 * when an event fires. The dismiss listener calls resetView before it clears those fields. The
 * animation panel writes type, duration and delay straight into the view's ImageData and previews
 * a chosen animation on the whole view. The container holds one panel at a time, and each tab tap
 * builds a fresh one.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.work.adapter.AnimAdapter;
import com.lannefen.gatherpieces.work.anim.AnimListener;
import com.lannefen.gatherpieces.work.anim.YoYo;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.data.Anims;

public class ImageEditDialog
{
    /**
     * Static so the anonymous listeners can reach the view being edited; only one dialog's state
     * is held at a time, and each showDialog call replaces it.
     */
    private static Context context;
    private static AnimAdapter animAdapter;
    private static MoveScaleRotateImageView parent;
    private static ImageView imageView;
    private static ImageData imageData;

    public static void showDialog(MoveScaleRotateImageView MSRView, ImageView iv)
    {
        context = MSRView.getContext();
        parent = MSRView;
        imageView = iv;
        // Kept for the anim panel, whose seek bars and item clicks read and write the animation
        // fields on it.
        imageData = parent.getImageData();

        // Inflated with no parent because the PopupWindow supplies the window; the two tabs only
        // ever fill image_container.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
        FrameLayout containerView = (FrameLayout)dialogView.findViewById(R.id.image_container);

        dialogView.findViewById(R.id.image_filter).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initFilterView(context, containerView);
            }
        });

        dialogView.findViewById(R.id.image_anim).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initAnimView(context, containerView);
            }
        });

        // The last argument makes the popup focusable so it takes input; the wrap-content height
        // given here is replaced by a fixed 500 pixels a few lines down.
        PopupWindow popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);// 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        popupWindow.setHeight(500);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_dialog));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// popupWindow的隐藏监听
        {
            @Override
            public void onDismiss()// 监听popupWindow的隐藏
            {
                resetView();
                // Nothing is edited once the window is gone, so the static fields let go of the
                // activity and its views; the adapter, which holds its last list, is built again.
                context = null;
                parent = null;
                imageView = null;
                imageData = null;
                animAdapter = null;
            }
        });
        // Anchored on the view's container with Gravity.BOTTOM and zero offsets, so the popup sits
        // at the bottom edge of the window rather than next to the image.
        popupWindow.showAtLocation(parent.parent, Gravity.BOTTOM, 0, 0);// 显示对话框
    }

    /**
     * 弹窗消失后，用编辑后的ImageData重绘图片：移除父容器中的自己，并再次添加
     */
    private static void resetView()
    {
        // The data is read before the view is removed, and a new view is then added from it; the
        // old view leaves both the container and its list, or the container would still track it
        // beside the new one.
        ImageData imageData = (ImageData)parent.getCompleteData();//拿到编辑后的ImageData
        parent.parent.removeView(parent);// 移除自己
        parent.parent.list.remove(parent);
        parent.parent.addImageView(imageData);// 重绘自己
    }



    private static void initFilterView(Context context, FrameLayout containerView) {
        // Clears whichever panel is showing; inflating with the container as root but without
        // attaching gives the panel FrameLayout params before addView.
        containerView.removeAllViews();
        View imageFilterView = LayoutInflater.from(context).inflate(R.layout.dialog_image_filter, containerView, false);




        containerView.addView(imageFilterView);
    }

    private static void initAnimView(Context context, FrameLayout containerView) {
        // The adapter is built once per dialog and reused by its later anim taps. Its click listener
        // reads the static imageData and parent, so it acts on the view that opened the dialog.
        if (animAdapter == null) {
            animAdapter = new AnimAdapter(Anims.animMap);
            animAdapter.setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClick(View view,int position)
                {
                    // Marks the tapped row. Position 0 is the none row, so only other rows
                    // preview, and getAnimByPosition gets position - 1 because that row shifts the
                    // list by one, e.g. row 3 asks for entry 2.
                    animAdapter.changeSelect(position);
                    //position为0时 是none
                    if (position != 0)
                    {
                        //界面显示动画
                        int animKey = animAdapter.getAnimByPosition(position -1);
                        long duration = imageData.getAnimDuration();
                        long delay = imageData.getAminDelay();
                        // Plays the technique on the whole edited view with the stored duration
                        // and delay; AnimListener is given the same view.
                        YoYo.with(Anims.techniquesMap.get(animKey))
                                .duration(duration)
                                .delay(delay)
                                .withListener(new AnimListener(parent))
                                .playOn(parent);
                    }
                    // The list position itself, not the anim key, is stored as the type, including
                    // 0 for none.
                    imageData.setAnimType(position);
                }
            });
        }


        View imageAnimView = LayoutInflater.from(context).inflate(R.layout.dialog_image_anim, containerView, false);

        RecyclerView recyclerView = (RecyclerView) imageAnimView.findViewById(R.id.image_anim_recycler_view);
        recyclerView.setAdapter(animAdapter);
        // Three rows laid out horizontally, so the grid scrolls sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));


        SeekBar durationSB = (SeekBar) imageAnimView.findViewById(R.id.image_anim_seekbar_duration);
        SeekBar delaySB = (SeekBar) imageAnimView.findViewById(R.id.image_anim_seekbar_delay);
        final TextView durationTV = (TextView) imageAnimView.findViewById(R.id.image_anim_duration);
        final TextView delayTV = (TextView) imageAnimView.findViewById(R.id.image_anim_delay);

        // Duration in milliseconds from 0 to 5000, one step per ms; the text shows the same
        // number.
        durationSB.setMax(5000);
        // With no stored duration the bar shows 1000, but the listener is attached afterwards, so
        // this default is only shown and imageData keeps null until the bar moves.
        if (imageData.getAnimDuration() == null) {
            durationSB.setProgress(1000);
            durationTV.setText("1000ms");
        } else {
            durationSB.setProgress(imageData.getAnimDuration());
            durationTV.setText(imageData.getAnimDuration() + "ms");
        }

        durationSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Every move writes the new duration straight into the view's ImageData.
                imageData.setAnimDuration(progress);
                durationTV.setText(progress +  "ms");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });


        // Delay uses the same 0 to 5000 ms range, with 0 shown when none is stored.
        delaySB.setMax(5000);
        if (imageData.getAminDelay() == null) {
            delaySB.setProgress(0);
            delayTV.setText("0ms");
        } else {
            delaySB.setProgress(imageData.getAminDelay());
            delayTV.setText(imageData.getAminDelay() + "ms");
        }

        delaySB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                imageData.setAminDelay(progress);
                delayTV.setText(progress +  "ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // The panel shown before (filter or anim) is replaced by this one.
        containerView.removeAllViews();
        containerView.addView(imageAnimView);
    }


}
