/*
 * Lists every available animation, each constant holding the BaseViewAnimator subclass that plays
 * it. getAnimator builds a new instance through that class's no-argument constructor on every
 * call, so two plays never share an AnimatorSet or its listeners. Ordinals count from 0 in
 * declaration order, which gives 39 constants from BounceIn to FlipInY.
 */
package com.lannefen.gatherpieces.work.anim;

import com.lannefen.gatherpieces.work.anim.attention.BounceAnimator;
import com.lannefen.gatherpieces.work.anim.attention.FlashAnimator;
import com.lannefen.gatherpieces.work.anim.attention.PulseAnimator;
import com.lannefen.gatherpieces.work.anim.attention.RubberBandAnimator;
import com.lannefen.gatherpieces.work.anim.attention.ShakeAnimator;
import com.lannefen.gatherpieces.work.anim.attention.StandUpAnimator;
import com.lannefen.gatherpieces.work.anim.attention.SwingAnimator;
import com.lannefen.gatherpieces.work.anim.attention.TadaAnimator;
import com.lannefen.gatherpieces.work.anim.attention.WaveAnimator;
import com.lannefen.gatherpieces.work.anim.attention.WobbleAnimator;
import com.lannefen.gatherpieces.work.anim.bouncing_entrances.BounceInAnimator;
import com.lannefen.gatherpieces.work.anim.bouncing_entrances.BounceInDownAnimator;
import com.lannefen.gatherpieces.work.anim.bouncing_entrances.BounceInLeftAnimator;
import com.lannefen.gatherpieces.work.anim.bouncing_entrances.BounceInRightAnimator;
import com.lannefen.gatherpieces.work.anim.bouncing_entrances.BounceInUpAnimator;
import com.lannefen.gatherpieces.work.anim.fading_entrances.FadeInAnimator;
import com.lannefen.gatherpieces.work.anim.fading_entrances.FadeInDownAnimator;
import com.lannefen.gatherpieces.work.anim.fading_entrances.FadeInLeftAnimator;
import com.lannefen.gatherpieces.work.anim.fading_entrances.FadeInRightAnimator;
import com.lannefen.gatherpieces.work.anim.fading_entrances.FadeInUpAnimator;
import com.lannefen.gatherpieces.work.anim.flippers.FlipInXAnimator;
import com.lannefen.gatherpieces.work.anim.flippers.FlipInYAnimator;
import com.lannefen.gatherpieces.work.anim.rotating_entrances.RotateInAnimator;
import com.lannefen.gatherpieces.work.anim.rotating_entrances.RotateInDownLeftAnimator;
import com.lannefen.gatherpieces.work.anim.rotating_entrances.RotateInDownRightAnimator;
import com.lannefen.gatherpieces.work.anim.rotating_entrances.RotateInUpLeftAnimator;
import com.lannefen.gatherpieces.work.anim.rotating_entrances.RotateInUpRightAnimator;
import com.lannefen.gatherpieces.work.anim.sliding_entrances.SlideInDownAnimator;
import com.lannefen.gatherpieces.work.anim.sliding_entrances.SlideInLeftAnimator;
import com.lannefen.gatherpieces.work.anim.sliding_entrances.SlideInRightAnimator;
import com.lannefen.gatherpieces.work.anim.sliding_entrances.SlideInUpAnimator;
import com.lannefen.gatherpieces.work.anim.specials.DropOutAnimator;
import com.lannefen.gatherpieces.work.anim.specials.LandingAnimator;
import com.lannefen.gatherpieces.work.anim.specials.RollInAnimator;
import com.lannefen.gatherpieces.work.anim.zooming_entrances.ZoomInAnimator;
import com.lannefen.gatherpieces.work.anim.zooming_entrances.ZoomInDownAnimator;
import com.lannefen.gatherpieces.work.anim.zooming_entrances.ZoomInLeftAnimator;
import com.lannefen.gatherpieces.work.anim.zooming_entrances.ZoomInRightAnimator;
import com.lannefen.gatherpieces.work.anim.zooming_entrances.ZoomInUpAnimator;

/**
 * 动画种类。Anims maps code i to values()[i - 1], so the order here must follow the codes in
 * work/data/Anims.java: new constants go at the end.
 */
public enum Techniques {

    /**
     * Bouncing entrances, ordinals 0 to 4, so BounceIn has code 1.
     */
    BounceIn(BounceInAnimator.class),
    BounceInLeft(BounceInLeftAnimator.class),
    BounceInRight(BounceInRightAnimator.class),
    BounceInUp(BounceInUpAnimator.class),
    BounceInDown(BounceInDownAnimator.class),

    /**
     * Fading entrances, ordinals 5 to 9; FadeIn has code 6.
     */
    FadeIn(FadeInAnimator.class),
    FadeInLeft(FadeInLeftAnimator.class),
    FadeInRight(FadeInRightAnimator.class),
    FadeInUp(FadeInUpAnimator.class),
    FadeInDown(FadeInDownAnimator.class),

    /**
     * Rotating entrances, ordinals 10 to 14; RotateIn has code 11.
     */
    RotateIn(RotateInAnimator.class),
    RotateInDownLeft(RotateInDownLeftAnimator.class),
    RotateInDownRight(RotateInDownRightAnimator.class),
    RotateInUpLeft(RotateInUpLeftAnimator.class),
    RotateInUpRight(RotateInUpRightAnimator.class),

    /**
     * Zooming entrances, ordinals 15 to 19; ZoomIn has code 16.
     */
    ZoomIn(ZoomInAnimator.class),
    ZoomInLeft(ZoomInLeftAnimator.class),
    ZoomInRight(ZoomInRightAnimator.class),
    ZoomInUp(ZoomInUpAnimator.class),
    ZoomInDown(ZoomInDownAnimator.class),

    /**
     * Sliding entrances, ordinals 20 to 23; SlideInLeft has code 21.
     */
    SlideInLeft(SlideInLeftAnimator.class),
    SlideInRight(SlideInRightAnimator.class),
    SlideInUp(SlideInUpAnimator.class),
    SlideInDown(SlideInDownAnimator.class),

    /**
     * Specials and attention effects from here on, starting at ordinal 24, code 25; FlipInY is
     * last at ordinal 38, code 39.
     */
    DropOut(DropOutAnimator.class),
    Landing(LandingAnimator.class),
    Flash(FlashAnimator.class),
    Pulse(PulseAnimator.class),
    RubberBand(RubberBandAnimator.class),
    Shake(ShakeAnimator.class),
    Swing(SwingAnimator.class),
    Wobble(WobbleAnimator.class),
    Bounce(BounceAnimator.class),
    Tada(TadaAnimator.class),
    StandUp(StandUpAnimator.class),
    Wave(WaveAnimator.class),
    RollIn(RollInAnimator.class),
    FlipInX(FlipInXAnimator.class),
    FlipInY(FlipInYAnimator.class);

    /**
     * Set once by the constructor; getAnimator instantiates it.
     */
    private Class<? extends BaseViewAnimator> animatorClazz;

    Techniques(Class<? extends BaseViewAnimator> clazz) {
        animatorClazz = clazz;
    }

    /**
     * 每次播放都新建一个动画对象
     */
    public BaseViewAnimator getAnimator() {
        try {
            // Needs a public no-argument constructor; the subclasses shown declare none, so they
            // get the default one.
            return animatorClazz.newInstance();
        } catch (Exception e) {
            // Any creation failure is rethrown unchecked, naming the class.
            throw new RuntimeException("无法创建动画: " + animatorClazz.getName(), e);
        }
    }
}
