package com.lannefen.gatherpieces.work.anim.fading_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInUpAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Fades in while moving down from a quarter of its height above.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(target, "translationY", -target.getHeight() / 4f, 0)
                );
    }
}
