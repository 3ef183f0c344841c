package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SwingAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Swings around its top centre, 10 degrees each way and less each time, back to its own angle.
        float rotation = ViewHelper.getRotation(target);
        ViewHelper.setPivotY(target, 0);
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "rotation", rotation, rotation + 10, rotation - 10,
                                rotation + 6, rotation - 6, rotation + 3, rotation - 3, rotation)
                );
    }
}
