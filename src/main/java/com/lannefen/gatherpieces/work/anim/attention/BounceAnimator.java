/*
 * Moves the view up and down with translationY; seven keyframes give six even steps of about 167
 * ms at the default 1000 ms.
 */
package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BounceAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Jumps up 30 px, lands, jumps 15 px and lands again.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", 0, 0, -30, 0, -15, 0, 0)
                );
    }
}
