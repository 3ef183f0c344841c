package com.lannefen.gatherpieces.work.anim.specials;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class LandingAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Shrinks from 150% onto its place while fading in, as if landing on the page.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 1.5f, 1.25f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 1.5f, 1.25f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 0.5f, 0.8f, 1)
                );
    }
}
