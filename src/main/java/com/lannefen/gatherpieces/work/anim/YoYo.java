/*
 * Fluent builder that collects duration, delay and an optional listener, then passes them to its
 * animator in playOn. Each with call takes a fresh animator from the Techniques value, so one YoYo
 * serves one play.
 */
package com.lannefen.gatherpieces.work.anim;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * 播放动画: YoYo.with(技巧).duration(时长).delay(延迟).withListener(监听).playOn(视图)
 */
public class YoYo {

    private BaseViewAnimator animator;
    /**
     * Without duration(), animations last 1000 ms.
     */
    private long duration = BaseViewAnimator.DURATION;
    private long delay;
    private Animator.AnimatorListener listener;

    private YoYo(BaseViewAnimator animator) {
        this.animator = animator;
    }

    public static YoYo with(Techniques techniques) {
        return new YoYo(techniques.getAnimator());
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * The AnimatorSet's start delay; AnimListener shows a hidden view at getStartDelay() + 50 ms.
     */
    public YoYo delay(long delay) {
        this.delay = delay;
        return this;
    }

    public YoYo withListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View target) {
        // setTarget resets and prepares the view first; the duration is stored here and only
        // applied when animate() starts the set.
        animator.setTarget(target).setDuration(duration).setStartDelay(delay);
        if (listener != null) {
            animator.addAnimatorListener(listener);
        }
        animator.animate();
    }
}
