/*
 * Builds a rotate-in entrance pivoting on the view's bottom-left corner. The rotation starts 90
 * degrees below the view's current angle and ends at it while alpha goes from 0 to 1. The pivot is
 * moved before the tweens are queued, so the turn happens around that corner.
 */
package com.lannefen.gatherpieces.work.anim.rotating_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class RotateInDownLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Swings down around its bottom-left corner from 90 degrees up-left to its own angle.
        float rotation = ViewHelper.getRotation(target);
        ViewHelper.setPivotX(target, 0);
        // This uses the measured height, so the view must be measured before prepare runs. An
        // unmeasured view gives 0, and the pivot then falls on the top-left corner.
        ViewHelper.setPivotY(target, target.getMeasuredHeight());
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "rotation", rotation - 90, rotation),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1)
                );
    }
}
