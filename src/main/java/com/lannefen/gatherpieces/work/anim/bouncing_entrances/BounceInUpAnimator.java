package com.lannefen.gatherpieces.work.anim.bouncing_entrances;

import android.view.View;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BounceInUpAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Starts its measured height above, overshoots to 30, comes back to -10 and rests at 0.
        getAnimatorAgent()
                .playTogether(
                        ObjectAnimator.ofFloat(target, "translationY", -target.getMeasuredHeight(), 30,
                                -10, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1)
                );
    }
}
