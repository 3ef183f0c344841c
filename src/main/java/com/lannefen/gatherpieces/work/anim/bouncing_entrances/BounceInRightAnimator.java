/*
 * Starts the target at measured width plus width to the right, e.g. 400 px for a view 200 px wide.
 * It overshoots 30 px left and 10 px right, then settles at 0.
 */
package com.lannefen.gatherpieces.work.anim.bouncing_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BounceInRightAnimator extends BaseViewAnimator {
    public void prepare(View target) {
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", target.getMeasuredWidth()+target.getWidth(), -30, 10, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1)
                );

    }
}
