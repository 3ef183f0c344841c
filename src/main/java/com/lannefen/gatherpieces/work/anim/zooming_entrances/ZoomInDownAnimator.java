/*
 * Zooms a view in from below. With three evenly spaced keyframes, the scale passes 0.475 halfway
 * through. The view moves from one height below, past 60 px above, to its place. For example, a
 * height of 200 gives 200, then -60, then 0. Alpha is full at the halfway point.
 */
package com.lannefen.gatherpieces.work.anim.zooming_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInDownAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Grows from 10% while coming up from one height below, passing 60 px above.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
                        ObjectAnimator.ofFloat(target, "translationY", target.getHeight(), -60, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1)
                );
    }
}
