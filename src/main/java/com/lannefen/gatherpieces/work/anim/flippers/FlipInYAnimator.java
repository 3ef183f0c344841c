package com.lannefen.gatherpieces.work.anim.flippers;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FlipInYAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Flips in around the vertical axis from 90 degrees, overshooting 15 each way, fading in.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "rotationY", 90, -15, 15, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f, 1)
                );
    }
}
