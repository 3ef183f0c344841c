/*
 * Assigns integer ids to named view animations and builds two lookups from them. animMap gives a
 * display label for ids 1 to 39, in the order they were put, and techniquesMap gives a Techniques
 * value for each id from 1 up to the number of Techniques constants. Both maps are filled once in
 * the static initializer when the class first loads, and callers read them through the public
 * static fields.
 */
package com.lannefen.gatherpieces.work.data;

import com.lannefen.gatherpieces.work.anim.Techniques;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Anims {
    /**
     * Ids 1 to 39 are the ones labelled in animMap. Later ids have no label, so animMap.get
     * returns null for them.
     */
    public static final int BounceIn = 1;
    public static final int BounceInLeft = 2;
    public static final int BounceInRight = 3;
    public static final int BounceInUp = 4;
    public static final int BounceInDown = 5;

    public static final int FadeIn = 6;
    public static final int FadeInLeft = 7;
    public static final int FadeInRight = 8;
    public static final int FadeInUp = 9;
    public static final int FadeInDown = 10;

    public static final int RotateIn = 11;
    public static final int RotateInDownLeft = 12;
    public static final int RotateInDownRight = 13;
    public static final int RotateInUpLeft = 14;
    public static final int RotateInUpRight = 15;

    public static final int ZoomIn = 16;
    public static final int ZoomInLeft = 17;
    public static final int ZoomInRight = 18;
    public static final int ZoomInUp = 19;
    public static final int ZoomInDown = 20;

    public static final int SlideInLeft = 21;
    public static final int SlideInRight = 22;
    public static final int SlideInUp = 23;
    public static final int SlideInDown = 24;

    public static final int DropOut = 25;
    public static final int Landing = 26;
    public static final int Flash = 27;
    public static final int Pulse = 28;
    public static final int RubberBand = 29;
    public static final int Shake = 30;
    public static final int Swing = 31;
    public static final int Wobble = 32;
    public static final int Bounce = 33;
    public static final int Tada = 34;
    public static final int StandUp = 35;
    public static final int Wave = 36;
    public static final int RollIn = 37;
    /**
     * TakingOff (48) and Hinge (63) break from the ids around them, so ids are not grouped by
     * number; 48 lies between RollOut (47) and SlideOutLeft (49).
     */
    public static final int TakingOff = 48;
    public static final int Hinge = 63;
    public static final int FlipInX = 38;
    public static final int FlipInY = 39;


    public static final int RotateOut = 40;
    public static final int RotateOutDownLeft = 41;
    public static final int RotateOutDownRight = 42;
    public static final int RotateOutUpLeft = 43;
    public static final int RotateOutUpRight = 44;

    /**
     * FadeOutDown takes 54, ahead of FadeOutLeft at 55, so the fade-out ids do not follow the
     * order in which they are declared.
     */
    public static final int FadeOut = 53;
    public static final int FadeOutLeft = 55;
    public static final int FadeOutRight = 56;
    public static final int FadeOutUp = 57;
    public static final int FadeOutDown = 54;

    public static final int FlipOutX = 45;
    public static final int FlipOutY = 46;
    public static final int RollOut = 47;

    public static final int SlideOutLeft = 49;
    public static final int SlideOutRight = 50;
    public static final int SlideOutUp = 51;
    public static final int SlideOutDown = 52;

    public static final int ZoomOut = 58;
    public static final int ZoomOutDown = 59;
    public static final int ZoomOutLeft = 60;
    public static final int ZoomOutRight = 61;
    public static final int ZoomOutUp = 62;

    /**
     * LinkedHashMap keeps put order, so iterating it yields the 39 labelled ids in the order
     * listed below. The map is public and mutable, so any caller can add or remove labels.
     */
    public static Map<Integer, String> animMap = new LinkedHashMap<>();
    /**
     * Filled in the static block; its keys start at 1, not 0.
     */
    public static Map<Integer, Techniques> techniquesMap;

    static {
        animMap.put(BounceIn, "弹入");
        animMap.put(BounceInLeft, "左弹入");
        animMap.put(BounceInRight, "右弹入");
        animMap.put(BounceInUp, "上弹入");
        animMap.put(BounceInDown, "下弹入");
        animMap.put(FadeIn, "淡入");
        animMap.put(FadeInLeft, "左淡入");
        animMap.put(FadeInRight, "右淡入");
        animMap.put(FadeInUp, "上淡入");
        animMap.put(FadeInDown, "下淡入");
        animMap.put(RotateIn, "旋转");
        animMap.put(RotateInDownLeft, "左上旋转");
        animMap.put(RotateInDownRight, "右上旋转");
        animMap.put(RotateInUpLeft, "左下旋转");
        animMap.put(RotateInUpRight, "右下旋转");
        animMap.put(ZoomIn, "变大");
        animMap.put(ZoomInLeft, "左变大");
        animMap.put(ZoomInRight, "右变大");
        animMap.put(ZoomInUp, "上变大");
        animMap.put(ZoomInDown, "下变大");
        animMap.put(SlideInLeft, "左滑入");
        animMap.put(SlideInRight, "右滑入");
        animMap.put(SlideInUp, "上滑入");
        animMap.put(SlideInDown, "下滑入");
        animMap.put(DropOut, "落下");
        animMap.put(Landing, "着陆");
        animMap.put(Flash, "闪烁");
        animMap.put(Pulse, "脉冲");
        animMap.put(RubberBand, "橡皮筋");
        animMap.put(Shake, "摇晃");
        animMap.put(Swing, "摆动");
        animMap.put(Wobble, "晃动");
        animMap.put(Bounce, "反弹");
        animMap.put(Tada, "醒目");
        animMap.put(StandUp, "站立");
        animMap.put(Wave, "波浪");
        animMap.put(RollIn, "滚入");
        animMap.put(FlipInX, "竖直翻转");
        animMap.put(FlipInY, "水平翻转");

        // Each key is the enum ordinal plus one: Techniques.values()[0] goes under 1, values()[1]
        // under 2, and so on. An id constant above reaches a given Techniques value only by this
        // position, so BounceIn = 1 resolves to whichever constant the enum declares first. Keys
        // beyond the enum's size are absent, and get returns null for them.
        techniquesMap = new HashMap<>();
        for (int i = 0, cs = Techniques.values().length; i < cs; i++) {
            techniquesMap.put(i + 1, Techniques.values()[i]);
        }
    }

}
