package com.lannefen.gatherpieces.work.anim.fading_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Fades in while moving from a quarter of its width on the left.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(target, "translationX", -target.getWidth() / 4f, 0)
                );
    }
}
