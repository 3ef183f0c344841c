/*
 * Rolls a view in from the left. The view starts one full width to the left and 120 degrees below
 * its current rotation, then returns to both its position and its angle while fading in. For
 * example, a view 200 wide at 0 degrees moves from -200 and turns from -120.
 */
package com.lannefen.gatherpieces.work.anim.specials;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class RollInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Rolls in from one width on the left, turning 120 degrees back to its own angle.
        float rotation = ViewHelper.getRotation(target);
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 0),
                        ObjectAnimator.ofFloat(target, "rotation", rotation - 120, rotation)
                );
    }
}
