/*
 * Sways the view sideways with a shrinking tilt. The offsets are fractions of its laid-out width,
 * so a 200 px view first moves 50 px left, then 40 px right of its start.
 */
package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class WobbleAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Moves left and right by shrinking parts of its width while tilting a few degrees.
        float width = target.getWidth();
        // Read before animating so every angle below is an offset from the element's own rotation.
        float rotation = ViewHelper.getRotation(target);
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", 0, -0.25f * width, 0.2f * width,
                                -0.15f * width, 0.1f * width, -0.05f * width, 0),
                        ObjectAnimator.ofFloat(target, "rotation", rotation, rotation - 5, rotation + 3,
                                rotation - 3, rotation + 2, rotation - 1, rotation)
                );
    }
}
