package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class WaveAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Waves around its bottom centre, 12 degrees each way and less each time, back to its own angle.
        float rotation = ViewHelper.getRotation(target);
        ViewHelper.setPivotY(target, target.getMeasuredHeight());
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "rotation", rotation + 12, rotation - 12, rotation + 3,
                                rotation - 3, rotation + 0.6f, rotation - 0.6f, rotation)
                );
    }
}
