// Stand-in for BoomMenu's com.nightonke.boommenu.BoomMenuButton (library not served here):
// a plain view; it keeps no sub-buttons and does not boom.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.EaseType;
import com.nightonke.boommenu.Types.PlaceType;

public class BoomMenuButton extends FrameLayout {
    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, so every argument is ignored, whereas the library's init keeps the drawables,
     * texts and colors to build its sub-buttons.
     */
    public void init(Drawable[] drawables, String[] strings, int[][] colors, ButtonType buttonType,
                     BoomType boomType, PlaceType placeType, EaseType showMoveEase, EaseType showScaleEase,
                     EaseType showRotateEase, EaseType hideMoveEase, EaseType hideScaleEase,
                     EaseType hideRotateEase, Integer rotateDegree) {
    }

    public void setSubButtonShadowOffset(float x, float y) {
    }

    public void setBoomButtonShadowOffset(float x, float y) {
    }
}
