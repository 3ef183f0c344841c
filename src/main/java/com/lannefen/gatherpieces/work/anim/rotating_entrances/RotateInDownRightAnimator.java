/*
 * Builds a rotate-in entrance pivoting on the view's bottom-right corner. The rotation starts 90
 * degrees above the view's current angle, for example 100 for a view at 10, and returns to it
 * while alpha goes from 0 to 1. Both pivot values come from measured size.
 */
package com.lannefen.gatherpieces.work.anim.rotating_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class RotateInDownRightAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Swings down around its bottom-right corner from 90 degrees up-right to its own angle.
        float rotation = ViewHelper.getRotation(target);
        // Measured width and height place the pivot on the bottom-right corner. They are 0 before
        // the first measure pass, which would put the pivot at the top-left instead.
        ViewHelper.setPivotX(target, target.getMeasuredWidth());
        ViewHelper.setPivotY(target, target.getMeasuredHeight());
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "rotation", rotation + 90, rotation),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1)
                );
    }
}
