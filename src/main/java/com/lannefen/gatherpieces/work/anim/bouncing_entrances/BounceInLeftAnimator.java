/*
 * Slides the target in from one width to the left, overshoots 30 px right, comes back 10 px left,
 * then settles at 0. It fades in over the first third.
 */
package com.lannefen.gatherpieces.work.anim.bouncing_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BounceInLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().
                playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 30,
                                -10, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1)
                );

    }
}
