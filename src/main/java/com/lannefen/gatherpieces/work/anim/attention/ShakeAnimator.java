/*
 * Shakes the view sideways with translationX; ten keyframes give nine steps of about 111 ms each
 * at the default 1000 ms.
 */
package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ShakeAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Shakes left and right 25 px, dying down to 0.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                );
    }
}
