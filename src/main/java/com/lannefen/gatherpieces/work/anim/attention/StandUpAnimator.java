package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class StandUpAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Stands up on its bottom edge: tipped back 55 degrees around X, then rocks to upright.
        ViewHelper.setPivotY(target, target.getMeasuredHeight());
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "rotationX", 55, -30, 15, -15, 0)
                );
    }
}
