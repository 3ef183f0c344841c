/*
 * Builds and drives a bottom popup editor for one on-canvas text item, pushing each edit to the
 * shown AutoResizeTextView and, for most properties, to its TextData record. showDialog must run
 * first: it stores the context, the wrapper view, the text view and its TextData in static fields
 * that every panel builder and listener later reads. Tab buttons hide the keyboard and swap one
 * shared FrameLayout between font, color, settings and animation panels, while the keyboard tab
 * brings the EditText back. Most edits end with parent.changeText so the wrapper redraws. On
 * dismiss the wrapper is removed and rebuilt from its complete data.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.adapter.AnimAdapter;
import com.lannefen.gatherpieces.work.adapter.ColorAdapter;
import com.lannefen.gatherpieces.work.adapter.FontAdapter;
import com.lannefen.gatherpieces.work.anim.AnimListener;
import com.lannefen.gatherpieces.work.anim.YoYo;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.data.Anims;
import com.lannefen.gatherpieces.work.data.ColorData;
import com.lannefen.gatherpieces.work.data.font.Fonts;

import java.util.Timer;
import java.util.TimerTask;

public class TextEditDialog {

    /**
     * These static fields describe the item being edited; each showDialog call overwrites them, so
     * one editor session is served at a time and every listener reads whichever item was opened
     * last.
     */
    private static Context context;
    private static AutoResizeTextView textView;
    private static MoveScaleRotateTextView parent;
    private static TextData textData;

    /**
     * The three adapters are built once and reused by later dialogs; their click listeners read
     * the static textView and textData at click time, so a cached adapter still acts on the
     * current item.
     */
    private static FontAdapter fontAdapter;

    private static ColorAdapter colorAdapter;

    private static AnimAdapter animAdapter;

    /**
     * Fetched lazily on the first showDialog and then shared by every show and hide call in this
     * class.
     */
    private static InputMethodManager imm;

    private static void initSoftInputManager(Context context){
        if(imm==null){
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }


    /**
     * Must run before any panel builder, since it fills the static fields they use; the popup is
     * anchored at the bottom of MSRView.parent, which therefore has to be attached to a window.
     */
    public static void showDialog(final MoveScaleRotateTextView MSRView, AutoResizeTextView tv){
        context = MSRView.getContext();
        parent = MSRView;
        textView = tv;
        textData = parent.getTextData();
        initSoftInputManager(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
        final EditText contentET = (EditText) view.findViewById(R.id.text_content);
        final FrameLayout containerView = (FrameLayout) view.findViewById(R.id.text_container);

        // The last constructor argument makes the popup focusable, which the EditText needs to
        // take typing and soft input.
        final PopupWindow dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        dialog.setTouchable(true);
        dialog.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("onTouch了");
                return false; // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // INPUT_METHOD_NEEDED lets the keyboard open over the popup instead of being blocked by
        // it.
        dialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //设置模式，防止弹出输入法时挡住内
        dialog.setOutsideTouchable(true);
        // A fixed height of 750 pixels replaces the WRAP_CONTENT passed to the constructor, so
        // panel content must fit inside it.
        dialog.setHeight(750);

        // 一定要设置Background，点击外部才可dismiss。
        Drawable dw = MSRView.getContext().getResources().getDrawable(R.drawable.bg_dialog);
        dialog.setBackgroundDrawable(dw);

        // Runs for both outside taps and the complete button, so every way of closing ends in
        // resetView.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imm.hideSoftInputFromWindow(contentET.getWindowToken(), 0);
                // Rebuilds the wrapper from its final data after the keyboard is told to close.
                resetView();
            }
        });

        dialog.showAtLocation(MSRView.parent,Gravity.BOTTOM,0,0);

        //延时才能弹出（不然获得不了焦点）
        Timer timer = new Timer();
        // The task runs on the Timer's own thread, 200 ms after the popup is shown and focus is
        // requested below.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm.showSoftInput(contentET, InputMethodManager.SHOW_FORCED);
                timer.cancel(); // 只用一次，结束计时线程
            }
        }, 200);

        //显示光标并弹出键盘
        contentET.setFocusable(true);
        contentET.setFocusableInTouchMode(true);
        contentET.requestFocus();

        // The text is seeded before the TextWatcher is added, so filling the field does not call
        // changeText.
        contentET.setText(textView.getText().toString());

        // Ties the keyboard to focus: hideSoftInput(true) clears focus, which also lands in the
        // else branch here.
        contentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    imm.showSoftInput(contentET, InputMethodManager.SHOW_FORCED);
                }else {
                    imm.hideSoftInputFromWindow(contentET.getWindowToken(), 0);
                }
            }
        });

        //实时改变文字
        contentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the full string through the wrapper rather than setting
                // textView directly here.
                parent.changeText(s.toString());
            }
        });


        view.findViewById(R.id.text_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means show: the EditText becomes visible, regains focus and the keyboard
                // opens again.
                hideSoftInput(false,contentET);
            }
        });

        view.findViewById(R.id.text_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each panel tab hides the editor and keyboard first so the panel has the popup
                // area to itself.
                hideSoftInput(true,contentET);
                initFontView(context,containerView);
            }
        });

        view.findViewById(R.id.text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(true,contentET);
                initColorView(context,containerView);
            }
        });

        view.findViewById(R.id.text_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(true,contentET);
                initSettingView(context,containerView);
            }
        });

        view.findViewById(R.id.text_anim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(true,contentET);
                initAnimView(context,containerView);
            }
        });

        view.findViewById(R.id.text_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing then fires the dismiss listener, which hides the keyboard again and
                // calls resetView.
                imm.hideSoftInputFromWindow(contentET.getWindowToken(),0);
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the complete data before removing the wrapper from its container and from the
     * container's list, then adds a fresh wrapper built from that data; afterwards the static
     * parent still refers to the removed view.
     */
    private static void resetView(){
        TextData textData = (TextData) parent.getCompleteData();
        parent.parent.removeView(parent);
        parent.parent.list.remove(parent);
        parent.parent.addTextView(textData);
    }

    /**
     * hide=true makes the EditText INVISIBLE, which keeps its layout space, clears its background
     * and focus and closes the keyboard; false reverses each step with a white background.
     */
    private static void hideSoftInput(boolean hide, EditText editText){
        if(hide){
            editText.setVisibility(View.INVISIBLE);
            editText.setBackgroundResource(R.color.transparent);
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }else {
            editText.setVisibility(View.VISIBLE);
            editText.setBackgroundResource(R.color.white);
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Unlike the font, color and animation panels, this panel and its listeners are built fresh on
     * every open. Each slider gets its starting value before its listener is attached, so opening
     * the panel writes nothing back to the text or its data.
     */
    private static void initSettingView(final Context context, FrameLayout containerView){
        containerView.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text_settings,containerView,false);
        final LinearLayout settingDetailView = (LinearLayout) view.findViewById(R.id.setting_detail_view);
        Button btnBold = (Button) view.findViewById(R.id.btn_bold);
        Button btnItalic = (Button) view.findViewById(R.id.btn_italic);
        Button btnGravityLeft = (Button) view.findViewById(R.id.btn_gravity_left);
        Button btnGravityMiddle = (Button) view.findViewById(R.id.btn_gravity_middle);
        Button btnGravityRight = (Button) view.findViewById(R.id.btn_gravity_right);

        Button btnShadowLeft = (Button) view.findViewById(R.id.btn_shadow_left);
        Button btnShadowMiddle = (Button) view.findViewById(R.id.btn_shadow_middle);
        Button btnShadowRight = (Button) view.findViewById(R.id.btn_shadow_right);

        Button btnBackgroundColor = (Button) view.findViewById(R.id.btn_background_color);
        TextView btnSettingShadow = (TextView) view.findViewById(R.id.setting_shadow);

        final SeekBar seekBarSize = (SeekBar) view.findViewById(R.id.seekbar_size);
        SeekBar seekBarRotation = (SeekBar) view.findViewById(R.id.seekbar_rotation);
        SeekBar seekBarAlpha = (SeekBar) view.findViewById(R.id.seekbar_alpha);

        final TextView seekBarSizeProgress = (TextView) view.findViewById(R.id.seekbar_size_progress);
        final TextView seekBarRotationProgress = (TextView) view.findViewById(R.id.seekbar_rotation_progress);
        final TextView seekBarAlphaProgress = (TextView) view.findViewById(R.id.seekbar_alpha_progress);

        //字体尺寸拖拽条，加载资源
        seekBarSize.setMax((int) (AutoResizeTextView.mMaxTextSize-AutoResizeTextView.mMinTextSize));
        float size = textData.getTextSize();
        seekBarSize.setProgress((int) (size-AutoResizeTextView.mMinTextSize));
        // Float concatenation gives labels such as "20.0".
        seekBarSizeProgress.setText(size+"");
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the mapping: with a minimum of 8, progress 12 gives size 20.0, which
                // goes to both the view and textData.
                float size = progress+AutoResizeTextView.mMinTextSize;
                seekBarSizeProgress.setText(size+"");
                textView.setTextSize(size);
                textData.setTextSize(size);
                parent.changeText(textView.getText().toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //旋转角度拖拽条，加载资源
        seekBarRotation.setMax(360);
        // Java's % keeps the sign, so a rotation of 450 starts at 90 while -90 stays -90 in the
        // label.
        seekBarRotation.setProgress((int)(parent.getRotation()%360));
        seekBarRotationProgress.setText((int)(parent.getRotation()%360)+"°");
        seekBarRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rotation is set on the whole wrapper view; the label shows the float form, e.g.
                // "90.0°".
                float rotation = progress;
                seekBarRotationProgress.setText(rotation+"°");
                parent.setRotation(rotation);
                parent.changeText(textView.getText().toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //透明度拖拽条，加载资源
        seekBarAlpha.setMax(100);
        // Alpha 0..1 maps to 0..100, so an alpha of 0.5 shows as 50 and "50%".
        seekBarAlpha.setProgress((int)(textView.getAlpha()*100));
        seekBarAlphaProgress.setText((int)(textView.getAlpha()*100)+"%");
        seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 35 becomes alpha 0.35 on the text view and in textData.
                float alpha = progress/100f;
                seekBarAlphaProgress.setText(progress+"%");
                textView.setAlpha(alpha);
                parent.changeText(textView.getText().toString());
                textData.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //加粗
        btnBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paint's current fake-bold flag decides the toggle, and textData is kept in
                // step with it.
                if(textView.getPaint().isFakeBoldText()){
                    textView.getPaint().setFakeBoldText(false);
                    textData.setIsBold(false);
                    parent.changeText(textView.getText().toString());
                }else {
                    textView.getPaint().setFakeBoldText(true);
                    textData.setIsBold(true);
                    parent.changeText(textView.getText().toString());
                }
            }
        });

        //斜体
        btnItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any nonzero skew counts as italic and is switched off; from zero, a skew of
                // -0.25 slants the glyphs and marks textData italic.
                float skewX = textView.getPaint().getTextSkewX();
                if(skewX==0f){
                    textView.getPaint().setTextSkewX(-0.25f);
                    textData.setIsItalic(true);
                }else{
                    textView.getPaint().setTextSkewX(0);
                    textData.setIsItalic(false);
                }
                parent.changeText(textView.getText().toString());
            }
        });

        //文字位置靠左对齐
        btnGravityLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alignment is applied to the view and recorded in textData with the same Gravity
                // constant.
                textView.setGravity(Gravity.LEFT);
                textData.setGravity(Gravity.LEFT);
                parent.changeText(textView.getText().toString());
            }
        });

        //文字位置居中对齐
        btnGravityMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setGravity(Gravity.CENTER);
                textData.setGravity(Gravity.CENTER);
                parent.changeText(textView.getText().toString());
            }
        });

        //文字位置靠右对齐
        btnGravityRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setGravity(Gravity.RIGHT);
                textData.setGravity(Gravity.RIGHT);
                parent.changeText(textView.getText().toString());
            }
        });

        //文字阴影
        btnShadowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three shadow buttons pass codes 1, 2 and 3, handled by setShadowGravity.
                setShadowGravity(1);
            }
        });

        btnShadowMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShadowGravity(2);
            }
        });

        btnShadowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShadowGravity(3);
            }
        });

        // Both buttons open detail content inside settingDetailView, an overlay within this panel.
        btnBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBackgroundColorView(settingDetailView);
            }
        });

        btnSettingShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShadowDetailView(settingDetailView);
            }
        });

        containerView.addView(view);
    }

    // 0 = no shadow, 1 = left, 2 = middle, 3 = right; selecting the current one turns it off
    private static void setShadowGravity(int gravity){
        if(textData.getShadowGravity()==gravity){
            textData.setShadowGravity(0);
        }else {
            textData.setShadowGravity(gravity);
        }

        // Every shadow uses radius 5 and dy 5, with dx -5, 0 or 5 by code; pressing left twice
        // first draws a shadow at (-5, 5), then sets code 0 and clears it.
        switch (textData.getShadowGravity()){
            case 0:
                textView.getPaint().clearShadowLayer();
                break;
            case 1:
                textView.getPaint().setShadowLayer(5, -5, 5, textData.getShadowColor());
                break;
            case 2:
                textView.getPaint().setShadowLayer(5, 0, 5, textData.getShadowColor());
                break;
            case 3:
                textView.getPaint().setShadowLayer(5, 5, 5, textData.getShadowColor());
                break;
        }
        parent.changeText(textView.getText().toString());
    }

    /**
     * Stores the color first so later gravity changes reuse it; picking a color while the shadow
     * is off (code 0) switches it to code 1 with the left offset so the color is visible.
     */
    private static void setShadowColor(int color){
        int gravity = textData.getShadowGravity();
        textData.setShadowColor(color);
        switch (gravity){
            case 0:
                textData.setShadowGravity(1);
                textView.getPaint().setShadowLayer(5, -5, 5, color);
                break;
            case 1:
                textView.getPaint().setShadowLayer(5, -5, 5, color);
                break;
            case 2:
                textView.getPaint().setShadowLayer(5, 0, 5, color);
                break;
            case 3:
                textView.getPaint().setShadowLayer(5, 5, 5, color);
                break;
        }
        parent.changeText(textView.getText().toString());
    }

    /**
     * Reuses the settings overlay for a background color grid; its back button only hides the
     * overlay and leaves its content in place.
     */
    private static void initBackgroundColorView(final LinearLayout settingDetailView){
        settingDetailView.setVisibility(View.VISIBLE);
        RelativeLayout settingDetailContentView = (RelativeLayout) settingDetailView.findViewById(R.id.setting_detail_content_view);
        Button btnBack = (Button) settingDetailView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDetailView.setVisibility(View.GONE);
            }
        });

        // Clears whatever detail content, background or shadow, was shown last before inflating
        // the new one.
        settingDetailContentView.removeAllViews();
        View view = View.inflate(context, R.layout.dialog_work_background_color,null);
        settingDetailContentView.addView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A new local adapter, separate from the cached text color adapter, so its clicks set the
        // background rather than the text color.
        ColorAdapter colorAdapter = new ColorAdapter(ColorData.colorList);
        recyclerView.setAdapter(colorAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        colorAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the same ColorData.colorList the adapter displays; the color
                // goes to the view and to textData.
                int color = ColorData.colorList.get(position);
                textView.setBackgroundColor(color);
                textData.setBackgroundColor(color);
            }
        });
    }

    /**
     * Shows a shadow color grid plus a second set of shadow buttons; both sets go through
     * setShadowGravity, so they share the code stored in textData.
     */
    private static void initShadowDetailView(final LinearLayout settingDetailView){
        settingDetailView.setVisibility(View.VISIBLE);
        RelativeLayout settingDetailContentView = (RelativeLayout) settingDetailView.findViewById(R.id.setting_detail_content_view);
        Button btnBack = (Button) settingDetailView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDetailView.setVisibility(View.GONE);
            }
        });

        settingDetailContentView.removeAllViews();
        View view = View.inflate(context, R.layout.dialog_work_shadow_detail,null);
        settingDetailContentView.addView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Button btnShadowLeft = (Button) view.findViewById(R.id.btn_shadow_left);
        Button btnShadowMiddle = (Button) view.findViewById(R.id.btn_shadow_middle);
        Button btnShadowRight = (Button) view.findViewById(R.id.btn_shadow_right);

        ColorAdapter colorAdapter = new ColorAdapter(ColorData.colorList);
        recyclerView.setAdapter(colorAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        colorAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                int color = ColorData.colorList.get(position);
                // Picking a color can also turn the shadow on, as setShadowColor describes.
                setShadowColor(color);
            }
        });

        btnShadowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShadowGravity(1);
            }
        });

        btnShadowMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShadowGravity(2);
            }
        });

        btnShadowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShadowGravity(3);
            }
        });
    }

    /**
     * The adapter and its listener are created on the first open only; later opens inflate a new
     * layout around the same adapter.
     */
    private static void initFontView(final Context context, FrameLayout containerView){
        if(fontAdapter==null){
            fontAdapter = new FontAdapter(context, Fonts.fontNameMap);

            fontAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position 0 is the default typeface and is stored as a null font type. Every
                    // other row is the Fonts index it shows, as in FontAdapter.
                    if(position==0){
                        textView.setTypeface(Typeface.DEFAULT);
                        textData.setFontType(null);
                    }else {
                        try {
                            textView.setTypeface(Fonts.getTypeFace(context,position));
                        }
                        catch(OutOfMemoryError e){
                            ToastUtil.show("咦！加载不出资源");
                            return;
                        }
                        textData.setFontType(position);
                    }
                }
            });
        }

        // Inflated without attaching, then added after the container is cleared, so only one panel
        // is ever in the container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text_font, containerView,false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.text_font_recycler_view);
        recyclerView.setAdapter(fontAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        containerView.removeAllViews();
        containerView.addView(view);
    }

    /**
     * Built once like the font adapter; picks set the text color on the view and in textData.
     */
    private static void initColorView(Context context, FrameLayout containerView){
        if(colorAdapter==null){
            colorAdapter = new ColorAdapter(ColorData.colorList);
            colorAdapter.setOnItemClickListener(new OnItemClickListener(){
                @Override
                public void onItemClick(View view, int position) {
                    int color = ColorData.colorList.get(position);
                    textView.setTextColor(color);
                    textData.setTextColor(color);
                }
            });
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text_color, containerView,false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.text_color_recycler_view);
        recyclerView.setAdapter(colorAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        containerView.removeAllViews();
        containerView.addView(view);
    }

    /**
     * Builds the animation grid, which is cached like the other adapters, and two 0 to 5000 ms
     * sliders for duration and delay.
     */
    private static void initAnimView(final Context context, FrameLayout containerView){
        if(animAdapter==null){
            animAdapter = new AnimAdapter(Anims.animMap);
            animAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position 0 means no animation and plays nothing; any other position is
                    // shifted down by one, so position 3 reads adapter entry 2.
                    animAdapter.changeSelect(position);
                    textData.setAnimType(position);
                    //播放动画预览
                    if(position!=0){
                        int animKey = animAdapter.getAnimByPosition(position-1);
                        // Unset values fall back to a 1000 ms duration and a 0 ms delay, the same
                        // defaults the sliders show below.
                        long duration = textData.getAnimDuration()==null ? 1000 : textData.getAnimDuration();
                        long delay = textData.getAminDelay()==null ? 0 : textData.getAminDelay();
                        // The preview plays on the wrapper view, and an AnimListener built with
                        // that wrapper is attached to it.
                        YoYo.with(Anims.techniquesMap.get(animKey)).duration(duration).delay(delay)
                                .withListener(new AnimListener(parent)).playOn(parent);
                    }
                }
            });
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text_anim, containerView,false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.text_anim_recycler_view);
        recyclerView.setAdapter(animAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));

        SeekBar durationSB = (SeekBar) view.findViewById(R.id.text_anim_seekbar_duration);
        SeekBar delaySB = (SeekBar) view.findViewById(R.id.text_anim_seekbar_delay);
        final TextView durationTV = (TextView) view.findViewById(R.id.text_anim_duration);
        final TextView delayTV = (TextView) view.findViewById(R.id.text_anim_delay);
        
        // A null duration shows 1000; because the listener is attached only after setProgress,
        // textData stays null until the user moves the slider.
        durationSB.setMax(5000);
        if(textData.getAnimDuration()==null){
            durationSB.setProgress(1000);
            durationTV.setText("1000ms");
        }else {
            durationSB.setProgress(textData.getAnimDuration().intValue());
            durationTV.setText(textData.getAnimDuration()+"ms");
        }
        durationSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is stored as milliseconds, so progress 1500 means a 1500 ms animation.
                textData.setAnimDuration(progress);
                durationTV.setText(progress+"ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        delaySB.setMax(5000);
        // A null delay shows 0 and, as with duration, is not written back until the slider moves.
        if(textData.getAminDelay()==null){
            delaySB.setProgress(0);
            delayTV.setText("0ms");
        }else {
            delaySB.setProgress(textData.getAminDelay().intValue());
            delayTV.setText(textData.getAminDelay()+"ms");
        }
        delaySB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textData.setAminDelay(progress);
                delayTV.setText(progress+"ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The new panel replaces the previous one only after all its controls are set up.
        containerView.removeAllViews();
        containerView.addView(view);
    }
}
