/*
 * Blinks the view through alpha keyframes; at the default 1000 ms each of the four steps takes 250
 * ms.
 */
package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FlashAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Blinks twice: alpha 1, 0, 1, 0, 1.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 1, 0, 1, 0, 1)
                );
    }
}
