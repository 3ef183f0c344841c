/*
 * Scales and rocks the view at once: three animators with ten keyframes each run together, so
 * scale and rotation change in step, about 111 ms per step by default. The rotation keyframes are
 * offsets from the view's current rotation, which reset leaves alone.
 */
package com.lannefen.gatherpieces.work.anim.attention;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class TadaAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Shrinks a little, then grows to 110% and shakes 3 degrees each way, back to its own angle.
        float rotation = ViewHelper.getRotation(target);
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "rotation", rotation, rotation - 3, rotation - 3,
                                rotation + 3, rotation - 3, rotation + 3, rotation - 3, rotation + 3,
                                rotation - 3, rotation)
                );
    }
}
