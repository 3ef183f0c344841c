/*
 * Drops a view from above into place while it fades in. The start offset is minus the view's
 * bottom; for example, a bottom of 300 gives -300, so the view starts just above the parent's top
 * edge. The two tweens run together on the animator agent.
 */
package com.lannefen.gatherpieces.work.anim.specials;

import android.view.View;
import android.view.animation.BounceInterpolator;

import com.lannefen.gatherpieces.work.anim.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class DropOutAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Falls from above the parent's top edge and bounces on its place.
        ObjectAnimator drop = ObjectAnimator.ofFloat(target, "translationY", -target.getBottom(), 0);
        // The bounce applies only to the drop tween. The alpha keyframes 0, 1, 1 reach full
        // opacity halfway through and then hold it.
        drop.setInterpolator(new BounceInterpolator());
        getAnimatorAgent()
                .playTogether(
                        drop,
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1)
                );
    }
}
