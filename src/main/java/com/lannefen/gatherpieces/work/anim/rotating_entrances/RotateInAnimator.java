/*
 * Builds a rotate-in entrance for one view. prepare reads the view's current rotation and queues
 * two tweens on the shared animator agent: a rotation ending at that angle and an alpha from 0 to
 * 1. For example, a view at 10 degrees turns from -190 to 10.
 */
package com.lannefen.gatherpieces.work.anim.rotating_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class RotateInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Turns 200 degrees around its centre back to its own angle while fading in.
        float rotation = ViewHelper.getRotation(target);
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "rotation", rotation - 200, rotation),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1)
                );
    }
}
