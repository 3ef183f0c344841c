/*
 * Scales both axes together around the pivot that reset puts at the centre; each half of the pulse
 * lasts 500 ms by default.
 */
package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class PulseAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Swells to 110% and back.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1)
                );
    }
}
