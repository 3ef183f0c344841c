/*
 * Shows a draggable popup that edits one MoveScaleRotateTextView: its text, font, background and
 * shadow colours, size, alpha, alignment, bold and italic, and entry animation. showPopupWindow
 * stores the target view, its inner AutoResizeTextView and its TextData in static fields, and
 * every handler in the class reads them, so it must run before any handler. Four tabs each rebuild
 * the content of one FrameLayout from the current TextData. Each edit writes both the TextData and
 * the live text view, then calls refreshView. When the popup closes, resetView replaces the edited
 * view with a new one built from its data.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.util.ClipboardUtil;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.adapter.AnimAdapter;
import com.lannefen.gatherpieces.work.adapter.FontAdapter;
import com.lannefen.gatherpieces.work.anim.AnimListener;
import com.lannefen.gatherpieces.work.anim.YoYo;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.data.Anims;
import com.lannefen.gatherpieces.work.data.font.Fonts;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑字体弹窗
 *
 */
public class TextEditPopupWindow {

    /**
     * Context of the edited view; used to inflate every tab layout and to build the font and
     * clipboard helpers.
     */
    private static Context context;
    /**
     * The view being edited; refreshView and the content tab send text to it, and resetView
     * removes it from its own parent on dismiss.
     */
    private static MoveScaleRotateTextView parent;
    /**
     * The parent's targetView; paint, colour, size, alpha and gravity changes are applied to it
     * directly so they show at once.
     */
    private static AutoResizeTextView textView;
    /**
     * The parent's data object; each handler updates it alongside textView so that resetView can
     * rebuild the view from it.
     */
    private static TextData textData;

    /**
     * 显示弹窗
     */
    public static void showPopupWindow(MoveScaleRotateTextView msrTV) {
        // The shared fields are set before inflating, because initView attaches handlers that read
        // them.
        context = msrTV.getContext();
        parent = msrTV;
        textView = msrTV.targetView;
        textData = parent.getTextData();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_text, null);
        // Integer division comes first, so a 1080 px wide screen gives 1080 / 4 * 3 = 810 px
        // width; the height is half the screen, and the final true makes the window focusable so
        // the EditText can take input.
        PopupWindow popupWindow = new PopupWindow(contentView, App.screenWidth / 4 * 3, App.screenHeight / 2, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Closing the popup in any way runs resetView, which swaps the edited view for one rebuilt
        // from its data.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetView();
            }
        });
        // The tabs and the drag handler are set up before the window is placed, so it opens with
        // the content tab filled in.
        initView(contentView, popupWindow);
        showAtLocation(popupWindow, msrTV);
    }

    /**
     * Makes the whole content view a drag handle: raw screen deltas from the touch are added to
     * the window's stored offset, and the result is passed to PopupWindow.update with -1 sizes so
     * only the position changes.
     */
    private static void initDragListener(final View view, final PopupWindow popupWindow) {
        view.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY; // 记录移动的最后的位置
            int mScreenX, mScreenY;     // 记录popupwindow移动的最后的位置
            int dx, dy;     //偏移量

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取触摸事件
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:   //按下
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        // The drag starts from where the window is, as showAtLocation placed it.
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getRootView().getLayoutParams();
                        mScreenX = p.x;
                        mScreenY = -p.y;
                        break;
                    case MotionEvent.ACTION_MOVE:   //移动
                        // mScreenX holds the popup's x when the finger went down. Adding the new
                        // finger delta moves the popup from where it was instead of snapping
                        // to the corner.
                        dx = (int) event.getRawX() - lastX + mScreenX;
                        // The y offset is kept negated and negated again in update. From y 0,
                        // dragging 30 down gives dy = -30 and y = 30. Storing -30 and then dragging 10 more
                        // gives dy = -40 and y = 40.
                        dy = lastY - (int) event.getRawY() + mScreenY;
                        popupWindow.update(dx, -dy, -1, -1);
                        break;
                    case MotionEvent.ACTION_UP:     //抬起
                        // The offsets are saved on release, so the next ACTION_MOVE starts
                        // from where this drag ended.
                        mScreenX = dx;
                        mScreenY = dy;
                        break;
                }
                // Consuming every event keeps ACTION_MOVE and ACTION_UP coming after ACTION_DOWN,
                // which the drag needs.
                return true;
            }
        });
    }

    /**
     * The complete data is read before the view is removed, then the view leaves both the parent's
     * layout and its list so the two stay in step, and addTextView builds a fresh view that
     * carries every edit made in the popup.
     */
    private static void resetView() {
        TextData textData = (TextData) parent.getCompleteData();
        parent.parent.removeView(parent);
        parent.parent.list.remove(parent);
        parent.parent.addTextView(textData);
    }

    /**
     * The list order content, colour, style, animation matches the indices passed to selectTab.
     * Each tab click inflates its page again from the current TextData and replaces the
     * container's child, so a page never shows stale values. The content tab is shown first.
     */
    private static void initView(View contentView, PopupWindow popupWindow) {
        final FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.container);
        TextView tabContent = (TextView) contentView.findViewById(R.id.tab_content);
        TextView tabColor = (TextView) contentView.findViewById(R.id.tab_color);
        TextView tabStyle = (TextView) contentView.findViewById(R.id.tab_style);
        TextView tabAnim = (TextView) contentView.findViewById(R.id.tab_anim);
        // The drag listener goes on the popup's root content view, not on the tab strip alone.
        initDragListener(contentView, popupWindow);
        final List<TextView> views = new ArrayList<>();
        views.add(tabContent);
        views.add(tabColor);
        views.add(tabStyle);
        views.add(tabAnim);
        tabContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(views, 0);
                initContentView(frameLayout);
            }
        });
        tabColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(views, 1);
                initColorView(frameLayout, popupWindow);
            }
        });
        tabStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(views, 2);
                initStyleView(frameLayout);
            }
        });
        tabAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(views, 3);
                initAnimView(context, frameLayout);
            }
        });
        initContentView(frameLayout);
        selectTab(views, 0);
    }

    /**
     * One inflated page is shared by the font, background and shadow subtabs, so they all reuse
     * the same ColorPicker and bars; each subtab setup re-binds the picker to its own property.
     */
    private static void initColorView(FrameLayout frameLayout, final PopupWindow popupWindow) {
        final View view = LayoutInflater.from(context).inflate(R.layout.popup_text_color, null, false);
        TextView tabFontColor = (TextView) view.findViewById(R.id.tab_font_color);
        TextView tabBackgroundColor = (TextView) view.findViewById(R.id.tab_background_color);
        TextView tabShadowColor = (TextView) view.findViewById(R.id.tab_shadow_color);
        final List<TextView> views = new ArrayList<>();
        views.add(tabFontColor);
        views.add(tabBackgroundColor);
        views.add(tabShadowColor);
        tabFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(views, 0);
                initFontColorView(view);
            }
        });
        tabBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(views, 1);
                initBackgroundColorView(view);
            }
        });
        tabShadowColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(views, 2);
                initShadowColorView(view);
            }
        });
        // The font colour subtab is selected and filled before the page is attached to the
        // container.
        selectTab(views, 0);
        initFontColorView(view);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    /**
     * Shows the shadow options and binds the picker to the shadow colour. Shadow gravity 0 means
     * no shadow, and 1, 2 and 3 mean a left, centre or right offset.
     */
    private static void initShadowColorView(View view) {
        final ColorPicker picker = (ColorPicker) view.findViewById(R.id.picker);
        final SVBar svBar = (SVBar) view.findViewById(R.id.svbar);
        final OpacityBar opacityBar = (OpacityBar) view.findViewById(R.id.opacitybar);
        final FrameLayout settingView = (FrameLayout) view.findViewById(R.id.setting_view);
        final LinearLayout settingShadowView = (LinearLayout) view.findViewById(R.id.setting_shadow_view);
        final LinearLayout settingBackgroundView = (LinearLayout) view.findViewById(R.id.setting_background_view);
        final CheckBox checkBoxShadow = (CheckBox) view.findViewById(R.id.checkbox_shadow);
        final ImageView shadowLeft = (ImageView) view.findViewById(R.id.shadow_left);
        final ImageView shadowCenter = (ImageView) view.findViewById(R.id.shadow_center);
        final ImageView shadowRight = (ImageView) view.findViewById(R.id.shadow_right);
        settingView.setVisibility(View.VISIBLE);
        settingBackgroundView.setVisibility(View.GONE);
        settingShadowView.setVisibility(View.VISIBLE);
        if (textData.getShadowGravity() == 0) {
            checkBoxShadow.setChecked(false);
        } else {
            checkBoxShadow.setChecked(true);
        }
        // Checking the box turns on a left shadow (1) and unchecking turns it off (0); setChecked
        // calls made by the gravity buttons also reach this listener whenever they change the
        // checked state.
        checkBoxShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textData.setShadowGravity(1);
                } else {
                    textData.setShadowGravity(0);
                }
                setShadowGravity(textData.getShadowGravity(), shadowLeft, shadowCenter, shadowRight);
            }
        });
        initShadowGravityView(shadowLeft, shadowCenter, shadowRight, checkBoxShadow);
        // The picker is shared with the other colour subtabs, so the previous subtab's listener is
        // removed before the stored colour is loaded; otherwise loading could write this colour
        // into another property.
        picker.setOnColorChangedListener(null);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        // With no stored shadow colour the picker keeps whatever colour it last showed.
        if (textData.getShadowColor() != null) {
            picker.setColor(textData.getShadowColor());
        }
        picker.setShowOldCenterColor(false);
        // Each pick stores the colour first, because setShadowGravity reads the colour back from
        // textData when it re-applies the shadow layer.
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                textData.setShadowColor(color);
                setShadowGravity(textData.getShadowGravity(), shadowLeft, shadowCenter, shadowRight);
            }
        });
    }

    /**
     * Shows the background options and binds the shared picker to the background colour; a null
     * background colour means no background, and the checkbox mirrors that.
     */
    private static void initBackgroundColorView(View view) {
        final ColorPicker picker = (ColorPicker) view.findViewById(R.id.picker);
        final SVBar svBar = (SVBar) view.findViewById(R.id.svbar);
        final OpacityBar opacityBar = (OpacityBar) view.findViewById(R.id.opacitybar);
        final FrameLayout settingView = (FrameLayout) view.findViewById(R.id.setting_view);
        final LinearLayout settingShadowView = (LinearLayout) view.findViewById(R.id.setting_shadow_view);
        final LinearLayout settingBackgroundView = (LinearLayout) view.findViewById(R.id.setting_background_view);
        final CheckBox checkBoxBackground = (CheckBox) view.findViewById(R.id.checkbox_background);
        settingView.setVisibility(View.VISIBLE);
        settingShadowView.setVisibility(View.GONE);
        settingBackgroundView.setVisibility(View.VISIBLE);
        // Removes the listener left by the previous subtab before the stored background colour is
        // loaded into the shared picker.
        picker.setOnColorChangedListener(null);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        if (textData.getBackgroundColor() != null) {
            picker.setColor(textData.getBackgroundColor());
        }
        picker.setShowOldCenterColor(false);
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Picking a colour turns the background on; if the box was unchecked, this also
                // runs its listener, which stores the picker's colour as well.
                checkBoxBackground.setChecked(true);
                textData.setBackgroundColor(color);
                textView.setBackgroundColor(color);
                refreshView();
            }
        });
        // The checkbox starts checked only when a background colour is stored.
        if (textData.getBackgroundColor() == null) {
            checkBoxBackground.setChecked(false);
        } else {
            checkBoxBackground.setChecked(true);
        }
        checkBoxBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textData.setBackgroundColor(picker.getColor());
                    textView.setBackgroundColor(picker.getColor());
                } else {
                    // Null in the data means no background, and 0 is a fully transparent ARGB
                    // colour on the view.
                    textData.setBackgroundColor(null);
                    textView.setBackgroundColor(0);
                }
                refreshView();
            }
        });
    }

    /**
     * Font colour has no extra options, so the settings area is hidden. The stored text colour is
     * loaded while no listener is attached, so loading it writes nothing back.
     */
    private static void initFontColorView(View view) {
        final ColorPicker picker = (ColorPicker) view.findViewById(R.id.picker);
        final SVBar svBar = (SVBar) view.findViewById(R.id.svbar);
        final OpacityBar opacityBar = (OpacityBar) view.findViewById(R.id.opacitybar);
        final FrameLayout settingView = (FrameLayout) view.findViewById(R.id.setting_view);
        settingView.setVisibility(View.GONE);
        picker.setOnColorChangedListener(null);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.setColor(textData.getTextColor());
        picker.setShowOldCenterColor(false);
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                textData.setTextColor(color);
                textView.setTextColor(color);
                refreshView();
            }
        });
    }

    /**
     * Hands the view's current text to parent.changeText, the same call the content tab uses for
     * edits, so every style change also passes through the parent.
     */
    private static void refreshView() {
        parent.changeText(textView.getText().toString());
    }

    /**
     * Builds the style page from the current data: size, alpha, alignment, bold and italic, and
     * font list. The page is inflated against the container for its layout params but attached
     * only after all controls are set up.
     */
    private static void initStyleView(FrameLayout frameLayout) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_text_style, frameLayout, false);
        SeekBar seekBarSize = (SeekBar) view.findViewById(R.id.seekbar_size);
        TextView seekBarSizeProgress = (TextView) view.findViewById(R.id.seekbar_size_progress);
        SeekBar seekBarAlpha = (SeekBar) view.findViewById(R.id.seekbar_alpha);
        TextView seekBarAlphaProgress = (TextView) view.findViewById(R.id.seekbar_alpha_progress);
        ImageView gravityLeft = (ImageView) view.findViewById(R.id.gravity_left);
        ImageView gravityCenter = (ImageView) view.findViewById(R.id.gravity_center);
        ImageView gravityRight = (ImageView) view.findViewById(R.id.gravity_right);
        ImageView bold = (ImageView) view.findViewById(R.id.bold);
        ImageView italic = (ImageView) view.findViewById(R.id.italic);
        ImageView underLine = (ImageView) view.findViewById(R.id.under_line);
        RecyclerView recyclerViewFont = (RecyclerView) view.findViewById(R.id.recycler_view_font);
        initTextSizeView(seekBarSize, seekBarSizeProgress);
        initTextAlphaView(seekBarAlpha, seekBarAlphaProgress);
        initGravityView(gravityLeft, gravityCenter, gravityRight);
        initBoldItalicUnderLineView(bold, italic, underLine);
        initFontView(recyclerViewFont);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    /**
     * Position 0 in the font list is the platform default typeface, stored as null; any other
     * position is passed to Fonts.getTypeFace and stored as the font type.
     */
    private static void initFontView(RecyclerView recyclerView) {
        final FontAdapter fontAdapter = new FontAdapter(context, Fonts.fontNameMap);
        fontAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's selection moves before the typeface loads, so it has already
                // changed even when loading fails below.
                fontAdapter.setSelectPosition(position);
                if (position == 0) {
                    textView.setTypeface(Typeface.DEFAULT);
                    textData.setFontType(null);
                } else {
                    try {
                        textView.setTypeface(Fonts.getTypeFace(context, position));
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                    textData.setFontType(position);
                }
            }
        });
        recyclerView.setAdapter(fontAdapter);
        // Two rows that scroll sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
        // No stored font means the default entry at position 0 is highlighted.
        if (textData.getFontType() == null) {
            fontAdapter.setSelectPosition(0);
        } else {
            fontAdapter.setSelectPosition(textData.getFontType());
        }
    }

    /**
     * Shows bold and italic as highlighted (primary background, white icon) or plain (transparent
     * background, black icon). Bold uses the paint's fake-bold flag and italic uses a text skew,
     * so both work with any typeface.
     */
    private static void initBoldItalicUnderLineView(final ImageView bold, final ImageView italic, ImageView underLine) {
        if (textData.isBold()) {
            bold.setBackgroundResource(R.color.colorPrimary);
            bold.setImageResource(R.mipmap.ic_format_bold_white_48dp);
        } else {
            bold.setBackgroundResource(R.color.transparent);
            bold.setImageResource(R.mipmap.ic_format_bold_black_48dp);
        }
        if (textData.isItalic()) {
            italic.setBackgroundResource(R.color.colorPrimary);
            italic.setImageResource(R.mipmap.ic_format_italic_white_48dp);
        } else {
            italic.setBackgroundResource(R.color.transparent);
            italic.setImageResource(R.mipmap.ic_format_italic_black_48dp);
        }
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the current state from the paint, not from textData, so the
                // paint is what decides which way it flips.
                if (textView.getPaint().isFakeBoldText()) {
                    textView.getPaint().setFakeBoldText(false);
                    textData.setIsBold(false);
                    refreshView();
                    bold.setBackgroundResource(R.color.transparent);
                    bold.setImageResource(R.mipmap.ic_format_bold_black_48dp);
                } else {
                    textView.getPaint().setFakeBoldText(true);
                    textData.setIsBold(true);
                    refreshView();
                    bold.setBackgroundResource(R.color.colorPrimary);
                    bold.setImageResource(R.mipmap.ic_format_bold_white_48dp);
                }
            }
        });
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float skewX = textView.getPaint().getTextSkewX();
                // A skew of 0 means upright; -0.25 is the usual horizontal skew for a synthetic
                // italic, and tapping again sets it back to 0.
                if (skewX == 0f) {
                    textView.getPaint().setTextSkewX(-0.25f);
                    textData.setIsItalic(true);
                    italic.setBackgroundResource(R.color.colorPrimary);
                    italic.setImageResource(R.mipmap.ic_format_italic_white_48dp);
                } else {
                    textView.getPaint().setTextSkewX(0.0f);
                    textData.setIsItalic(false);
                    italic.setBackgroundResource(R.color.transparent);
                    italic.setImageResource(R.mipmap.ic_format_italic_black_48dp);
                }
                refreshView();
            }
        });
    }

    /**
     * Each shadow button sets its own gravity (left 1, centre 2, right 3) and checks the box;
     * tapping the button that is already active sets 0 and unchecks the box.
     */
    private static void initShadowGravityView(final ImageView shadowLeft, final ImageView shadowCenter, final ImageView shadowRight, final CheckBox checkBoxShadow) {
        setShadowGravity(textData.getShadowGravity(), shadowLeft, shadowCenter, shadowRight);
        shadowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textData.getShadowGravity() == 1) {
                    textData.setShadowGravity(0);
                    setShadowGravity(0, shadowLeft, shadowCenter, shadowRight);
                    checkBoxShadow.setChecked(false);
                } else {
                    textData.setShadowGravity(1);
                    setShadowGravity(1, shadowLeft, shadowCenter, shadowRight);
                    checkBoxShadow.setChecked(true);
                }
            }
        });
        shadowCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textData.getShadowGravity() == 2) {
                    textData.setShadowGravity(0);
                    setShadowGravity(0, shadowLeft, shadowCenter, shadowRight);
                    checkBoxShadow.setChecked(false);
                } else {
                    textData.setShadowGravity(2);
                    setShadowGravity(2, shadowLeft, shadowCenter, shadowRight);
                    checkBoxShadow.setChecked(true);
                }
            }
        });
        shadowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textData.getShadowGravity() == 3) {
                    textData.setShadowGravity(0);
                    setShadowGravity(0, shadowLeft, shadowCenter, shadowRight);
                    checkBoxShadow.setChecked(false);
                } else {
                    textData.setShadowGravity(3);
                    setShadowGravity(3, shadowLeft, shadowCenter, shadowRight);
                    checkBoxShadow.setChecked(true);
                }
            }
        });
    }

    /**
     * Resets all three buttons to plain, then for gravity 1, 2 or 3 sets a shadow of radius 5
     * offset 5 px down and 5 px left, 0 px or 5 px right, in the stored shadow colour, and
     * highlights that button. Gravity 0 clears the shadow; any other value leaves the paint as it
     * was with no button highlighted.
     */
    private static void setShadowGravity(int gravity, final ImageView shadowLeft, final ImageView shadowCenter, final ImageView shadowRight) {
        shadowLeft.setBackgroundResource(R.color.transparent);
        shadowCenter.setBackgroundResource(R.color.transparent);
        shadowRight.setBackgroundResource(R.color.transparent);
        shadowLeft.setImageResource(R.mipmap.ic_format_align_left_black_48dp);
        shadowCenter.setImageResource(R.mipmap.ic_format_align_center_black_48dp);
        shadowRight.setImageResource(R.mipmap.ic_format_align_right_black_48dp);
        switch (gravity) {
            case 0:
                textView.getPaint().clearShadowLayer();
                break;
            case 1:
                textView.getPaint().setShadowLayer(5, -5, 5, textData.getShadowColor());//左投影
                shadowLeft.setBackgroundResource(R.color.colorPrimary);
                shadowLeft.setImageResource(R.mipmap.ic_format_align_left_white_48dp);
                break;
            case 2:
                textView.getPaint().setShadowLayer(5, 0, 5, textData.getShadowColor());//中心投影
                shadowCenter.setBackgroundResource(R.color.colorPrimary);
                shadowCenter.setImageResource(R.mipmap.ic_format_align_center_white_48dp);
                break;
            case 3:
                textView.getPaint().setShadowLayer(5, 5, 5, textData.getShadowColor());//右投影
                shadowRight.setBackgroundResource(R.color.colorPrimary);
                shadowRight.setImageResource(R.mipmap.ic_format_align_right_white_48dp);
                break;
        }
        // The refresh runs for every gravity, so a cleared shadow is re-applied too.
        refreshView();
    }

    /**
     * Stores a new shadow colour and re-applies the layer at the current offset; when no shadow is
     * set (0), it switches to a left shadow (1) so the new colour becomes visible.
     */
    private static void setShadowColor(int color) {
        int gravity = textData.getShadowGravity();
        textData.setShadowColor(color);
        switch (gravity) {
            case 0:
                textData.setShadowGravity(1);
                textView.getPaint().setShadowLayer(5, -5, 5, color);//左投影
                break;
            case 1:
                textView.getPaint().setShadowLayer(5, -5, 5, color);//左投影
                break;
            case 2:
                textView.getPaint().setShadowLayer(5, 0, 5, color);//中心投影
                break;
            case 3:
                textView.getPaint().setShadowLayer(5, 5, 5, color);//右投影
                break;
        }
        refreshView();
    }

    /**
     * Each alignment button applies its own gravity; tapping the active one sets NO_GRAVITY. The
     * null checks guard the unboxing of the stored Integer before it is compared.
     */
    private static void initGravityView(final ImageView gravityLeft, final ImageView gravityCenter, final ImageView gravityRight) {
        setGravity(textData.getGravity(), gravityLeft, gravityCenter, gravityRight);
        gravityLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textData.getGravity() != null && textData.getGravity() == Gravity.LEFT) {
                    setGravity(Gravity.NO_GRAVITY, gravityLeft, gravityCenter, gravityRight);
                } else {
                    setGravity(Gravity.LEFT, gravityLeft, gravityCenter, gravityRight);
                }
            }
        });
        gravityCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textData.getGravity() != null && textData.getGravity() == Gravity.CENTER) {
                    setGravity(Gravity.NO_GRAVITY, gravityLeft, gravityCenter, gravityRight);
                } else {
                    setGravity(Gravity.CENTER, gravityLeft, gravityCenter, gravityRight);
                }
            }
        });
        gravityRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textData.getGravity() != null && textData.getGravity() == Gravity.RIGHT) {
                    setGravity(Gravity.NO_GRAVITY, gravityLeft, gravityCenter, gravityRight);
                } else {
                    setGravity(Gravity.RIGHT, gravityLeft, gravityCenter, gravityRight);
                }
            }
        });
    }

    /**
     * Resets all three buttons to plain, then applies the chosen gravity to both the view and the
     * data and highlights the matching button. NO_GRAVITY highlights none, and any other value
     * leaves both the view and the data unchanged.
     */
    private static void setGravity(Integer gravity, final ImageView gravityLeft, final ImageView gravityCenter, final ImageView gravityRight) {
        gravityLeft.setBackgroundResource(R.color.transparent);
        gravityCenter.setBackgroundResource(R.color.transparent);
        gravityRight.setBackgroundResource(R.color.transparent);
        gravityLeft.setImageResource(R.mipmap.ic_format_align_left_black_48dp);
        gravityCenter.setImageResource(R.mipmap.ic_format_align_center_black_48dp);
        gravityRight.setImageResource(R.mipmap.ic_format_align_right_black_48dp);
        switch (gravity) {
            case Gravity.NO_GRAVITY:
                textView.setGravity(Gravity.NO_GRAVITY);
                textData.setGravity(Gravity.NO_GRAVITY);
                break;
            case Gravity.LEFT:
                textView.setGravity(Gravity.LEFT);
                textData.setGravity(Gravity.LEFT);
                gravityLeft.setBackgroundResource(R.color.colorPrimary);
                gravityLeft.setImageResource(R.mipmap.ic_format_align_left_white_48dp);
                break;
            case Gravity.RIGHT:
                textView.setGravity(Gravity.RIGHT);
                textData.setGravity(Gravity.RIGHT);
                gravityRight.setBackgroundResource(R.color.colorPrimary);
                gravityRight.setImageResource(R.mipmap.ic_format_align_right_white_48dp);
                break;
            case Gravity.CENTER:
                textView.setGravity(Gravity.CENTER);
                textData.setGravity(Gravity.CENTER);
                gravityCenter.setBackgroundResource(R.color.colorPrimary);
                gravityCenter.setImageResource(R.mipmap.ic_format_align_center_white_48dp);
                break;
        }
        refreshView();
    }

    private static void initTextAlphaView(final SeekBar seekBarAlpha, final TextView seekBarAlphaProgress) {
        // Progress is alpha in percent: an alpha of 0.75 becomes 75, and the int cast truncates,
        // so 0.999 shows 99.
        seekBarAlpha.setMax(100);
        // The starting value comes from the view, not from textData, and is set before the
        // listener exists, so it writes nothing back.
        seekBarAlpha.setProgress((int) (textView.getAlpha() * 100));
        seekBarAlphaProgress.setText((int) (textView.getAlpha() * 100) + "%");
        seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 40 gives alpha 0.4, applied to the view and then stored in the data.
                float alpha = progress / 100.0f;
                seekBarAlphaProgress.setText(progress + "%");
                textView.setAlpha(alpha);
                refreshView();
                textData.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private static void initTextSizeView(final SeekBar seekBarSize, final TextView seekBarSizeProgress) {
        // The bar's range is offset by the minimum size: with a minimum of 10 and a maximum of
        // 100, progress runs from 0 to 90, and a stored size of 30 gives progress 20.
        seekBarSize.setMax((int) (AutoResizeTextView.mMaxTextSize - AutoResizeTextView.mMinTextSize));
        float size = textData.getTextSize();
        seekBarSize.setProgress((int) (size - AutoResizeTextView.mMinTextSize));
        // The label starts from the view's pixel size converted back with px2dp, while later
        // updates show the bar's own value.
        seekBarSizeProgress.setText(CommonUtil.px2dp(textView.getTextSize()) + "");
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 20 with a minimum of 10 gives size 30; this value is stored as is, but
                // converted with CommonUtil.dp2px before it reaches the view.
                float size = progress + AutoResizeTextView.mMinTextSize;
                seekBarSizeProgress.setText(size + "");
                textView.setTextSize(CommonUtil.dp2px(size));
                textData.setTextSize(size);
                refreshView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Builds the animation page. Position 0 in the grid means no animation; any other position is
     * stored as the animation type and mapped to an animation key through position - 1, and that
     * animation is previewed on the edited view at the stored duration. Both bars move in steps of
     * 500 ms from 0 to 5000 ms.
     */
    private static void initAnimView(Context context, FrameLayout frameLayout) {
        final AnimAdapter animAdapter = new AnimAdapter(Anims.animMap);
        animAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                animAdapter.changeSelect(position);
                textData.setAnimType(position);
                if (position != 0) {
                    int animKey = animAdapter.getAnimByPosition(position - 1);
                    long duration = textData.getAnimDuration();
                    long delay = textData.getAminDelay();
                    // The preview plays on the whole parent view, not only on its text view, with
                    // an AnimListener built for that same parent.
                    YoYo.with(Anims.techniquesMap.get(animKey)).duration(duration).
                            withListener(new AnimListener(parent)).
                            playOn(parent);
                }
            }
        });
        View textAnimView = LayoutInflater.from(context).inflate(R.layout.popup_text_anim, frameLayout, false);
        RecyclerView recyclerView = (RecyclerView) textAnimView.findViewById(R.id.text_anim_recycler_view);
        recyclerView.setAdapter(animAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        SeekBar durationSB = (SeekBar) textAnimView.findViewById(R.id.text_anim_seekbar_duration);
        SeekBar delaySB = (SeekBar) textAnimView.findViewById(R.id.text_anim_seekbar_delay);
        final TextView durationTV = (TextView) textAnimView.findViewById(R.id.text_anim_duration);
        final TextView delayTV = (TextView) textAnimView.findViewById(R.id.text_anim_delay);
        // Ten steps of 500 ms give durations from 0 to 5000 ms.
        durationSB.setMax(10);
        if (textData.getAnimDuration() == null) {
            // Without a stored duration the bar starts at step 2 and the label shows 1000; nothing
            // is written to the data until the bar is moved.
            durationSB.setProgress(2);
            durationTV.setText("1000");
        } else {
            // Integer division snaps the stored duration to a step: 1250 ms gives step 2, which is
            // 1000 ms.
            durationSB.setProgress((int) textData.getAnimDuration() / 500);
            durationTV.setText(textData.getAnimDuration() + "");
        }
        durationSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Step 3 stores and shows 1500 ms.
                textData.setAnimDuration(progress * 500);
                durationTV.setText((progress * 500) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        delaySB.setMax(10);
        // Without a stored delay the bar and the label start at 0.
        if (textData.getAminDelay() == null) {
            delaySB.setProgress(0);
            delayTV.setText("0");
        } else {
            delaySB.setProgress((int) textData.getAminDelay() / 500);
            delayTV.setText(textData.getAminDelay() + "");
        }
        delaySB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textData.setAminDelay(progress * 500);
                delayTV.setText((progress * 500) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Highlights the grid entry for the stored animation type.
        animAdapter.setPositionByAnim(textData.getAnimType());
        frameLayout.removeAllViews();
        frameLayout.addView(textAnimView);
    }

    /**
     * Gives every tab the unselected look (primary background, white text), then marks only the
     * tab at index with a white background and black text; index must be within the list.
     */
    private static void selectTab(List<TextView> views, int index) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setBackgroundResource(R.color.colorPrimary);
            views.get(i).setTextColor(Color.WHITE);
        }
        views.get(index).setBackgroundResource(R.color.white);
        views.get(index).setTextColor(Color.BLACK);
    }

    /**
     * Builds the text page. The EditText is filled from the view before its watcher is added, so
     * filling it sends nothing to the parent. After that, typing, cut, paste and clear all change
     * the EditText, and each change reaches parent.changeText through afterTextChanged.
     */
    private static void initContentView(FrameLayout frameLayout) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_text_content, frameLayout, false);
        final EditText contentET = (EditText) view.findViewById(R.id.et_content);
        ImageView ivCut = (ImageView) view.findViewById(R.id.iv_cut);
        ImageView ivCopy = (ImageView) view.findViewById(R.id.iv_copy);
        ImageView ivPaste = (ImageView) view.findViewById(R.id.iv_paste);
        ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        contentET.setText(textView.getText().toString());
        contentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                parent.changeText(s.toString());
            }
        });
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = contentET.getText().toString();
                // With empty text the cut button only shows a toast and changes neither the
                // clipboard nor the text.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("没有文本内容，剪切失败");
                } else {
                    ClipboardUtil.copyClipboardText(context, s);
                    ToastUtil.show("完成剪切");
                    // Clearing after the copy also runs the watcher, so the parent's text becomes
                    // empty too.
                    contentET.setText("");
                }
            }
        });
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = contentET.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("没有文本内容，复制失败");
                } else {
                    ClipboardUtil.copyClipboardText(context, s);
                    ToastUtil.show("完成复制");
                }
            }
        });
        ivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paste replaces the whole text rather than inserting at the cursor, and shows a
                // toast when checkClipboard returns false.
                if (ClipboardUtil.checkClipboard(context)) {
                    String content = ClipboardUtil.getClipboardText(context);
                    contentET.setText(content);
                } else {
                    ToastUtil.show("剪贴板没有内容");
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentET.setText("");
            }
        });
        //显示
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    /**
     * 显示弹窗， 避免遮挡控件
     *
     * @param popupWindow
     * @param msrTV
     */
    private static void showAtLocation(PopupWindow popupWindow, MoveScaleRotateTextView msrTV) {
        // Places the popup so it doesn't cover the edited view: if the view's vertical centre on
        // screen lies above the middle of the screen, the popup opens below the view, otherwise
        // above it. Both positions use the view's left edge on screen.
        float x = msrTV.getX();
        float y = msrTV.getY();
        float width = msrTV.getWidth();
        float height = msrTV.getHeight();
        // These parent-relative centres feed only the log line at the end; placement uses the
        // screen location below.
        float viewCenterX = x + (width / 2);//控件中心点
        float viewCenterY = y + (height / 2);
        //屏幕中心
        int centerX = App.screenWidth / 2;
        int centerY = App.screenHeight / 2;
        int[] location = new int[2];
        msrTV.getLocationOnScreen(location);  //获取控件位置
        //如果视图中心点在屏幕中心的上方（按屏幕坐标，getY 是相对父布局的）
        if (location[1] + height / 2 < centerY) {
            // With a 1920 px tall screen, centerY is 960; a view at screen y 300 that is 200 px
            // tall has its centre at 400, so the popup opens at y 500.
            popupWindow.showAtLocation(msrTV, Gravity.NO_GRAVITY, location[0], location[1] + (int) height); //显示在控件的底部
        } else {
            // The popup's height is half the screen, so with a 1920 px screen a view whose top is
            // at y 1200 gets the popup at y 1200 - 960 = 240.
            popupWindow.showAtLocation(msrTV, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight()); //显示在控件的上方
        }
        System.out.println("屏幕中心（" + centerX + "," + centerY + "）" + "控件中心（" + viewCenterX + "," + viewCenterY + "）");
    }

}
