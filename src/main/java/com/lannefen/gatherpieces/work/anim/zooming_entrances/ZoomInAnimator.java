/*
 * Grows a view from 45% of its size to full size in both axes while fading from 0 to 1. The three
 * tweens start and end together on the shared animator agent.
 */
package com.lannefen.gatherpieces.work.anim.zooming_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Grows from 45% to full size while fading in.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 0.45f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 0.45f, 1),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1)
                );
    }
}
