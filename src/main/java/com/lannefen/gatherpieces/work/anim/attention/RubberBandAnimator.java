package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class RubberBandAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Stretches wide and flat, then tall and thin, and settles, like a rubber band.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 1, 1.25f, 0.75f, 1.15f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 1, 0.75f, 1.25f, 0.85f, 1)
                );
    }
}
