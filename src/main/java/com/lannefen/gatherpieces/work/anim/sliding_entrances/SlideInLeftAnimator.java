package com.lannefen.gatherpieces.work.anim.sliding_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Starts just outside the parent's left edge (its right edge on the parent's left).
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationX", -target.getRight(), 0)
                );
    }
}
