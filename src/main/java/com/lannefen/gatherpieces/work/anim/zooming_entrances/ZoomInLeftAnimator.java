/*
 * Zooms a view in from the left. The scale goes 0.1, 0.475, 1 over three evenly spaced keyframes.
 * The view starts one width to the left, overshoots 48 px to the right halfway through, then
 * settles. For example, a width of 300 gives -300, then 48, then 0.
 */
package com.lannefen.gatherpieces.work.anim.zooming_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Grows from 10% while coming from one width on the left, passing 48 px to the right.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
                        ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 48, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1)
                );
    }
}
