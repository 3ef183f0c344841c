/*
 * Shows a draggable popup near an image view with three tabs (filter, border and animation) and
 * rebuilds that view from its ImageData when the popup closes. showPopupWindow fills the static
 * fields that all panel listeners read and builds the tab bar with the filter panel first. It then
 * places the window above or below the view, depending on which half of the screen the view's
 * center is in. Each tab tap highlights its tab and inflates a fresh panel into the shared
 * container, set up from the current ImageData. Edits go into that data and, for borders, straight
 * onto the ShaderImageView, and dragging the popup's background moves the window.
 */
package com.lannefen.gatherpieces.work.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.ShaderImageView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.work.MakePageFragment;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.adapter.AnimAdapter;
import com.lannefen.gatherpieces.work.anim.AnimListener;
import com.lannefen.gatherpieces.work.anim.YoYo;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.data.Anims;

public class ImageEditPopupWindow {
    /**
     * Overwritten by each showPopupWindow call, so listeners act on the view that opened the
     * latest popup.
     */
    private static Context context;
    private static MoveScaleRotateImageView parent;
    private static ShaderImageView imageView;
    private static ImageData imageData;


    public static void showPopupWindow(MoveScaleRotateImageView msrIV) {
        context = msrIV.getContext();
        parent = msrIV;
        // targetView is the ShaderImageView on which the border panel draws width and color.
        imageView = msrIV.targetView;
        imageData = parent.getImageData();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_image, null);

        // Three quarters of the screen width by half its height, e.g. 810 by 960 on a 1080 by 1920
        // screen; the last argument makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, App.screenWidth / 4 * 3, App.screenHeight / 2, true);
        popupWindow.setTouchable(true);// 设置PopupWindow可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// popupWindow的隐藏监听
        {
            @Override
            public void onDismiss()// 监听popupWindow的隐藏
            {
                resetView();
            }
        });

        // The panels are built before the window is shown; placing the popup above the view uses
        // its height, which the constructor already fixed.
        initView(contentView, popupWindow);
        showAtLocation(popupWindow, msrIV);
    }

    private static void initView(View contentView, PopupWindow popupWindow) {
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.container);
        final TextView tabFilter = (TextView) contentView.findViewById(R.id.tab_filter);
        final TextView tabBorder = (TextView) contentView.findViewById(R.id.tab_border);
        final TextView tabAnim = (TextView) contentView.findViewById(R.id.tab_anim);

        // The drag listener sits on the popup's root content view.
        initDragListener(contentView, popupWindow);

        tabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabFilter, tabBorder, tabAnim, 0);
                initFilterView(contentView, frameLayout, popupWindow);
            }
        });

        tabBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabFilter, tabBorder, tabAnim, 1);
                initBorderView(contentView, frameLayout, popupWindow);
            }
        });

        tabAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabFilter, tabBorder, tabAnim, 2);
                // The static context is passed in, the one taken from the edited view.
                initAnimView(context, frameLayout);
            }
        });

        // Opens with the filter tab highlighted and its panel showing.
        selectTab(tabFilter, tabBorder, tabAnim, 0);
        initFilterView(contentView, frameLayout, popupWindow);
    }


    private static void initBorderView(View contentView, FrameLayout frameLayout, PopupWindow popupWindow) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_image_border, frameLayout, false);

        final SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekbar);
        final TextView tvWidth = (TextView)view.findViewById(R.id.tv_width);
        final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
        final ColorPicker picker = (ColorPicker)view.findViewById(R.id.picker);
        SVBar svBar = (SVBar)view.findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar)view.findViewById(R.id.opacitybar);


        // Set before the initial setChecked below, so that call runs this listener whenever it
        // changes the box's state and draws the stored border on the image right away.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("是否勾选：" + isChecked);
                if (isChecked) {
                    // Checking with no width picks 10 dp, and with no color picks white;
                    // unchecking sets only the width to 0, so the old color comes back at 10 dp
                    // when the box is checked again.
                    if (imageData.getBorderWidth() == 0) imageData.setBorderWidth(10);
                    if (imageData.getBorderColor() == 0) imageData.setBorderColor(Color.WHITE);

                    // Width is kept in dp in ImageData and converted to pixels for the view.
                    imageView.setBorderWidth(CommonUtil.dp2px(imageData.getBorderWidth()));
                    imageView.setBorderColor(imageData.getBorderColor());
                }else {
                    imageData.setBorderWidth(0);

                    imageView.setBorderWidth(0);
                }
            }
        });

        // A border counts as on only when it has both a width and a color; a color of 0 is treated
        // as no color.
        if (imageData.getBorderWidth()!=0 && imageData.getBorderColor()!=0){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        // Width in dp from 0 to 100; the progress is set before the listener, so opening the panel
        // does not run it.
        seekBar.setMax(100);
        seekBar.setProgress(imageData.getBorderWidth());
        tvWidth.setText(""+imageData.getBorderWidth());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The change in width is passed to the parent's scale before the new width is
                // stored, e.g. going from 10 to 15 gives scale(5, 5) and going back to 10 gives
                // scale(-5, -5).
                int scale = progress - imageData.getBorderWidth();
                parent.scale(scale, scale);
                // The box is toggled while ImageData still holds the old width, so its listener
                // may first set 10 dp and white, e.g. on going from 0 to 4. The lines below then
                // overwrite the width with 4, and at 0 unchecking zeroes the width.
                if (progress == 0) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                tvWidth.setText("" + progress);
                imageData.setBorderWidth(progress);

                imageView.setBorderWidth(CommonUtil.dp2px(progress));
                imageView.setBorderColor(imageData.getBorderColor());

                System.out.println("重绘了边框的宽度：" + imageData.getBorderWidth() + "  颜色：" + imageData.getBorderColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

        });

        // The saturation-value and opacity bars are linked to the picker so their changes reach
        // its color; the start color is set before the listener, so it is not written back.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.setColor(imageData.getBorderColor());
        picker.setShowOldCenterColor(false);//不显示原色
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Color is stored and drawn at once, even while the box is unchecked, in which
                // case the width stays 0.
                imageData.setBorderColor(color);
                imageView.setBorderColor(color);
            }
        });

        // Replaces whichever panel was showing.
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }


    private static void initFilterView(View contentView, FrameLayout frameLayout, PopupWindow popupWindow) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_image_filter, frameLayout, false);

        Button btnReplacePic = (Button)view.findViewById(R.id.btn_replace_pic);
        btnReplacePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's context must be a MakeWorkActivity, because the cast fails
                // otherwise; the button hands off to its MakePageFragment's replaceImage.
                final MakeWorkActivity makeWorkActivity = (MakeWorkActivity) context;
                MakePageFragment makePageFragment = makeWorkActivity.getMakePageFragment();

                makePageFragment.replaceImage();
            }
        });


        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }


    private static void initAnimView(Context context, FrameLayout frameLayout) {
        // A new adapter is built each time the anim tab is chosen, and setPositionByAnim below
        // marks the stored type in it.
        final AnimAdapter animAdapter = new AnimAdapter(Anims.animMap);
        animAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view,int position)
            {
                // The type is stored as the list position before the preview, with 0 as the none
                // row; other rows map to anim entry position - 1.
                animAdapter.changeSelect(position);
                imageData.setAnimType(position);
                //position为0时 是none
                if (position != 0)
                {
                    //界面显示动画
                    int animKey = animAdapter.getAnimByPosition(position -1);
                    long duration = imageData.getAnimDuration();
                    long delay = imageData.getAminDelay();
                    // The preview plays on the whole edited view with the stored duration.
                    YoYo.with(Anims.techniquesMap.get(animKey))
                            .duration(duration)
                            .withListener(new AnimListener(parent))
                            .playOn(parent);
                }
            }
        });


        // Reuses the text animation layout and its view ids for the image panel.
        View textAnimView = LayoutInflater.from(context).inflate(R.layout.popup_text_anim, frameLayout, false);

        RecyclerView recyclerView = (RecyclerView) textAnimView.findViewById(R.id.text_anim_recycler_view);
        recyclerView.setAdapter(animAdapter);
        // Four columns of animation rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        SeekBar durationSB = (SeekBar) textAnimView.findViewById(R.id.text_anim_seekbar_duration);
        SeekBar delaySB = (SeekBar) textAnimView.findViewById(R.id.text_anim_seekbar_delay);
        final TextView durationTV = (TextView) textAnimView.findViewById(R.id.text_anim_duration);
        final TextView delayTV = (TextView) textAnimView.findViewById(R.id.text_anim_delay);

        // Steps of 500 ms, so progress 0 to 10 covers 0 to 5000 ms; the label shows milliseconds
        // without a unit.
        durationSB.setMax(10);
        if (imageData.getAnimDuration() == null) {
            // With no stored duration the bar shows step 2 (1000 ms) without writing it to
            // ImageData, since the listener is attached later.
            durationSB.setProgress(2);
            durationTV.setText("1000");
        } else {
            // The cast comes before the division, which truncates: a stored 1750 shows step 3
            // while the label keeps 1750.
            durationSB.setProgress((int)imageData.getAnimDuration() / 500);
            durationTV.setText("" + imageData.getAnimDuration());
        }

        durationSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Moving the bar stores whole steps, e.g. step 4 stores 2000.
                imageData.setAnimDuration(progress * 500);
                durationTV.setText(""+progress * 500);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });


        // Delay uses the same 500 ms steps, with step 0 shown when none is stored.
        delaySB.setMax(10);
        if (imageData.getAminDelay() == null) {
            delaySB.setProgress(0);
            delayTV.setText("0");
        } else {
            delaySB.setProgress((int)imageData.getAminDelay() / 500);
            delayTV.setText("" + imageData.getAminDelay());
        }

        delaySB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                imageData.setAminDelay(progress * 500);
                delayTV.setText(""+progress * 500);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Marks the row that matches the stored type before the panel is shown.
        animAdapter.setPositionByAnim(imageData.getAnimType());
        frameLayout.removeAllViews();
        frameLayout.addView(textAnimView);
    }


    /**
     * Resets all three tabs to the primary color with white text, then gives the tab at index a
     * white background and black text; an index outside 0 to 2 leaves no tab marked.
     */
    private static void selectTab(TextView tabFilter, TextView tabBorder, TextView tabAnim, int index) {
        tabFilter.setBackgroundResource(R.color.colorPrimary);
        tabBorder.setBackgroundResource(R.color.colorPrimary);
        tabAnim.setBackgroundResource(R.color.colorPrimary);

        tabFilter.setTextColor(Color.WHITE);
        tabBorder.setTextColor(Color.WHITE);
        tabAnim.setTextColor(Color.WHITE);

        if (index == 0) {
            tabFilter.setBackgroundResource(R.color.white);
            tabFilter.setTextColor(Color.BLACK);
        }

        if (index == 1) {
            tabBorder.setBackgroundResource(R.color.white);
            tabBorder.setTextColor(Color.BLACK);
        }

        if (index == 2) {
            tabAnim.setBackgroundResource(R.color.white);
            tabAnim.setTextColor(Color.BLACK);
        }
    }


    private static void initDragListener(View view, final PopupWindow popupWindow) {
        view.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY; // 记录移动的最后的位置
            int dx, dy; // 移动中的位置
            int mScreenX = 0; // 记录弹窗在移动后的位置X
            int mScreenY = 0; // 记录弹窗在移动后的位置Y

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();   // 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();  // 获取触摸事件触摸位置的原始Y坐标
                        // The drag starts from where the window is, as showAtLocation placed it.
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getRootView().getLayoutParams();
                        mScreenX = p.x;
                        // Y is kept negated because dy grows as the finger moves up and update
                        // gets -dy, so the window's y becomes p.y plus the finger's downward
                        // travel. For example, p.y 600 with the finger down at 800 and moved to
                        // 850 gives dy -650 and a window y of 650.
                        mScreenY = -p.y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Keeps the last move's position; the next down reads the window's params
                        // again anyway.
                        mScreenX = dx;
                        mScreenY = dy;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取手指移动的距离
                        dx = ((int) event.getRawX()) - lastX + mScreenX;
                        dy = lastY - ((int) event.getRawY()) + mScreenY;

                        // 根据上面计算的距离来对布局进行定位操作
                        popupWindow.update(dx, -dy, -1, -1);
                        break;
                    default:
                        break;
                }
                // Only touches that no child view handles reach this listener, so the buttons and
                // bars in the panels keep working.
                return true;// 返回true,说明事件在当前view被消耗
            }
        });
    }


    private static void showAtLocation(PopupWindow popupWindow, MoveScaleRotateImageView msrIV) {
        // The view's parent-relative position and center are used only in the log line below.
        float x = msrIV.getX();
        float y = msrIV.getY();
        float width = msrIV.getWidth();
        float height = msrIV.getHeight();
        float viewCenterX = x+ width / 2;
        float viewCenterY = y+ height / 2;
        int centerX = App.screenWidth / 2;
        int centerY = App.screenHeight / 2;


        int[] location = new int[2];
        msrIV.getLocationOnScreen(location);
        // The view's center on screen is compared with the screen center (getY is relative to the
        // parent). A view whose center is in the upper half gets the popup below it; otherwise the
        // popup goes above it.
        if (location[1] + height / 2 < centerY) {  //出在屏幕上半部分
            // The popup's left edge lines up with the view's. Below the view, its top is the
            // view's bottom edge, e.g. a view at 300 with height 200 on a 1920 screen (center 960)
            // gives y 500.
            popupWindow.showAtLocation(msrIV, Gravity.NO_GRAVITY, location[0], location[1] + (int)height);
        } else {        //出在屏幕下半部分
            // Above the view, the popup's bottom meets the view's top, e.g. a view top of 1400 and
            // a popup height of 960 give y 440.
            popupWindow.showAtLocation(msrIV, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        }

        System.out.println("屏幕中心（" + centerX + "," + centerY + "）" + "控件中心（" + viewCenterX + "," + viewCenterY + "）");
    }


    /**
     * 弹窗消失后，用编辑后的ImageData重绘图片：移除父容器中的自己，并再次添加
     */
    private static void resetView()
    {
        // The edited data is read before the view leaves its container and the container's list,
        // and a new view is then added from that data.
        ImageData imageData = (ImageData)parent.getCompleteData();//拿到编辑后的ImageData
        parent.parent.removeView(parent);// 移除自己
        parent.parent.list.remove(parent);
        parent.parent.addImageView(imageData);// 重绘自己
    }
}
