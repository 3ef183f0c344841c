/*
 * Holds a fixed palette of packed ARGB colors, filled once in the static initializer when the
 * class loads, for callers to index or iterate through the public list.
 */
package com.lannefen.gatherpieces.work.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色数据
 */
public class ColorData {
    /**
     * The list is public and mutable, so every reader shares its contents. Order is insertion
     * order, giving 45 entries at indexes 0 to 44.
     */
    public static final List<Integer> colorList = new ArrayList<>();

    static {
        // Each value is 0xAARRGGBB with alpha 0xff, so every color is fully opaque. The first
        // eight are black, white, the primaries and their mixes.
        colorList.add(0xff000000);//黑色
        colorList.add(0xffffffff);//白色
        colorList.add(0xffff0000);//红色
        colorList.add(0xff00ff00);//绿色
        colorList.add(0xff0000ff);//蓝色
        colorList.add(0xffffff00);//黄色
        colorList.add(0xffff00ff);//紫色
        colorList.add(0xff00ffff);//蓝绿色
        // The values from here on have no labels. For example, 0xffe27386 splits into red 0xe2
        // (226), green 0x73 (115) and blue 0x86 (134).
        colorList.add(0xffe27386);
        colorList.add(0xfff55066);
        colorList.add(0xffcb8e85);
        colorList.add(0xffc86f67);
        colorList.add(0xfff1ccb8);
        colorList.add(0xfff2debd);
        colorList.add(0xffb7d28d);
        colorList.add(0xffdcff93);
        colorList.add(0xffff9b6a);
        colorList.add(0xfff1b8e4);
        colorList.add(0xffd9b8f1);
        // Same value as the entry at index 12, so indexOf on this color returns 12, not 19.
        colorList.add(0xfff1ccb8);
        colorList.add(0xfff1f1b8);
        colorList.add(0xffb8f1ed);
        colorList.add(0xffb8f1cc);
        colorList.add(0xffe7dac9);
        colorList.add(0xffe1622f);
        colorList.add(0xfff3d64e);
        colorList.add(0xfffd7d36);
        colorList.add(0xfffe9778);
        colorList.add(0xffc38e9e);
        colorList.add(0xfff28860);
        colorList.add(0xffde772c);
        colorList.add(0xffe96a25);
        colorList.add(0xffca7497);
        colorList.add(0xffe29e4b);
        colorList.add(0xffedbf2b);
        colorList.add(0xfffecf45);
        colorList.add(0xfff9b747);
        colorList.add(0xffc17e61);
        colorList.add(0xffed9678);
        colorList.add(0xffffe543);
        colorList.add(0xffe37c5b);
        colorList.add(0xffff8240);
        colorList.add(0xffaa5b71);
        colorList.add(0xfff0b631);
        colorList.add(0xffcf8888);
    }
}
