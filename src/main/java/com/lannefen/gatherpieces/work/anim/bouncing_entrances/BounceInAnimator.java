package com.lannefen.gatherpieces.work.anim.bouncing_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BounceInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Grows from 30% to a little over full size, dips to 90% and rests at 1; opaque from the
        // second keyframe.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                        ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1)
                );
    }
}
