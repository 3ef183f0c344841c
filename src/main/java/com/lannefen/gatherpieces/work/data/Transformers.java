/*
 * Catalogs ViewPager page transformers under ids 1 to 17. The transformers array holds a display
 * label for each id, with id n at index n - 1. transformerMap maps each id to a TransformerItem
 * that wraps the transformer class rather than an instance. Both are built once when the class
 * loads, and a caller resolves an id to a class through the map.
 */
package com.lannefen.gatherpieces.work.data;

import android.support.v4.view.ViewPager;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;

import java.util.HashMap;
import java.util.Map;

public class Transformers {
    /**
     * Labels are found by position: index 0 is the label for DefaultTransformer (id 1) and index
     * 16 is the label for ZoomOutTranformer (id 17). A new id needs its label added at the
     * matching position.
     */
    public static String[] transformers = new String[]{
            "默认",
            "手风琴",
            "背景到前景",
            "立方体内部",
            "立方体外部",
            "深页",
            "水平翻转",
            "竖直翻转",
            "前景到背景",
            "下旋转",
            "上旋转",
            "比例进出",
            "堆栈",
            "平板",
            "缩小放大",
            "缩小滑动",
            "放大缩小"
    };

    /**
     * Ids run without gaps from 1 through 17, one per label in the array. Each int shares its name
     * with the imported class of the same name.
     */
    public static final int DefaultTransformer = 1;
    public static final int AccordionTransformer = 2;
    public static final int BackgroundToForegroundTransformer = 3;
    public static final int CubeInTransformer = 4;
    public static final int CubeOutTransformer = 5;
    public static final int DepthPageTransformer = 6;
    public static final int FlipHorizontalTransformer = 7;
    public static final int FlipVerticalTransformer = 8;
    public static final int ForegroundToBackgroundTransformer = 9;
    public static final int RotateDownTransformer = 10;
    public static final int RotateUpTransformer = 11;
    public static final int ScaleInOutTransformer = 12;
    public static final int StackTransformer = 13;
    public static final int TabletTransformer = 14;
    public static final int ZoomInTransformer = 15;
    public static final int ZoomOutSlideTransformer = 16;
    public static final int ZoomOutTranformer = 17;

    /**
     * HashMap keyed by id. Its iteration order is not guaranteed to be id order, so callers that
     * need the ids in sequence look up 1 to 17 directly. The field is final, but its contents can
     * still be changed.
     */
    public static final Map<Integer, TransformerItem> transformerMap = new HashMap<>();

    // Class literals resolve to the imported transformer types, not the int constants above
    static {
        // Example: id 4 (CubeInTransformer) maps to an item whose clazz is CubeInTransformer.class
        // and whose title is "CubeInTransformer".
        transformerMap.put(DefaultTransformer, new TransformerItem(DefaultTransformer.class));
        transformerMap.put(AccordionTransformer, new TransformerItem(AccordionTransformer.class));
        transformerMap.put(BackgroundToForegroundTransformer, new TransformerItem(BackgroundToForegroundTransformer.class));
        transformerMap.put(CubeInTransformer, new TransformerItem(CubeInTransformer.class));
        transformerMap.put(CubeOutTransformer, new TransformerItem(CubeOutTransformer.class));
        transformerMap.put(DepthPageTransformer, new TransformerItem(DepthPageTransformer.class));
        transformerMap.put(FlipHorizontalTransformer, new TransformerItem(FlipHorizontalTransformer.class));
        transformerMap.put(FlipVerticalTransformer, new TransformerItem(FlipVerticalTransformer.class));
        transformerMap.put(ForegroundToBackgroundTransformer, new TransformerItem(ForegroundToBackgroundTransformer.class));
        transformerMap.put(RotateDownTransformer, new TransformerItem(RotateDownTransformer.class));
        transformerMap.put(RotateUpTransformer, new TransformerItem(RotateUpTransformer.class));
        transformerMap.put(ScaleInOutTransformer, new TransformerItem(ScaleInOutTransformer.class));
        transformerMap.put(StackTransformer, new TransformerItem(StackTransformer.class));
        transformerMap.put(TabletTransformer, new TransformerItem(TabletTransformer.class));
        transformerMap.put(ZoomInTransformer, new TransformerItem(ZoomInTransformer.class));
        transformerMap.put(ZoomOutSlideTransformer, new TransformerItem(ZoomOutSlideTransformer.class));
        transformerMap.put(ZoomOutTranformer, new TransformerItem(ZoomOutTranformer.class));
    }

    public Transformers() {
        super();
    }

    public void method() {
    }

    /**
     * Pairs a transformer class with a title taken from that class. The item holds only the class,
     * so every use needs its own instance created from clazz.
     */
    public static final class TransformerItem {
        final String title;
        /**
         * The bound to ViewPager.PageTransformer means only page transformer types can be stored
         * here.
         */
        public final Class<? extends ViewPager.PageTransformer> clazz;

        public TransformerItem(Class<? extends ViewPager.PageTransformer> clazz) {
            this.clazz = clazz;
            // getSimpleName drops the package, so the title is the short class name, not the
            // Chinese label from the transformers array.
            title = clazz.getSimpleName();
        }

        /**
         * Returns that title, so anything that renders an item as text shows the class name.
         */
        @Override
        public String toString() {
            return title;
        }
    }


}
