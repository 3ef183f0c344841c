/*
 * Fades the view in by animating alpha from 0 to 1, with scale and position as reset left them.
 */
package com.lannefen.gatherpieces.work.anim.fading_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Alpha from 0 to 1.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1)
                );
    }
}
