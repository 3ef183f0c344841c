package com.lannefen.gatherpieces.work.anim.fading_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInDownAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Fades in while moving up from a quarter of its height below.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(target, "translationY", target.getHeight() / 4f, 0)
                );
    }
}
