/*
 * Wires WorkActivity's layout views into its package-visible fields and routes their clicks to its
 * single onClick method, using ButterKnife's Finder. bind walks the ids in a fixed order. Each id
 * is looked up in source, cast to the type of the target field and stored, and clickable ids also
 * get a DebouncingOnClickListener that passes the clicked view to target.onClick, which switches
 * on the view id. unbind nulls every field that bind filled. bind needs the views to exist
 * already, so it must run after the content view is set, as WorkActivity.onCreate does before
 * initData touches any button.
 */
package com.lannefen.gatherpieces.work;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

/**
 * The bound T extends WorkActivity lets bind write the activity's package-visible fields and call
 * its onClick directly, since this binder sits in the same package.
 */
public class WorkActivity$$ViewBinder<T extends WorkActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches; ButterKnife.bind(this) passes the activity itself.
     * One local view is reused for every lookup, so each listener goes onto the view found just
     * before it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is not in the layout; the
        // quoted description names the field and method and only appears in that error message.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        // castView converts to the field's declared type, here the ParallaxViewPager, and throws
        // with the same description if the found view has another class.
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled, across all listeners of this kind, so two quick taps run onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Every listener in this method calls the same target method; WorkActivity.onClick
                // tells them apart by p0's id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen'");
        target.ivFullScreen = finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
        view = finder.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen' and method 'onClick'");
        target.btnFullScreen = finder.castView(view, R.id.btn_full_screen, "field 'btnFullScreen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_work_info, "field 'btnWorkInfo' and method 'onClick'");
        target.btnWorkInfo = finder.castView(view, R.id.btn_work_info, "field 'btnWorkInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_music_play, "field 'btnMusicPlay' and method 'onClick'");
        target.btnMusicPlay = finder.castView(view, R.id.btn_music_play, "field 'btnMusicPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'onClick'");
        target.btnLike = finder.castView(view, R.id.btn_like, "field 'btnLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
        target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick'");
        target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_page_index, "field 'btnPageIndex' and method 'onClick'");
        target.btnPageIndex = finder.castView(view, R.id.btn_page_index, "field 'btnPageIndex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_author, "field 'btnAuthor' and method 'onClick'");
        target.btnAuthor = finder.castView(view, R.id.btn_author, "field 'btnAuthor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_play_current, "field 'ivPlayCurrent'");
        target.ivPlayCurrent = finder.castView(view, R.id.iv_play_current, "field 'ivPlayCurrent'");
        view = finder.findRequiredView(source, R.id.btn_play_current, "field 'btnPlayCurrent' and method 'onClick'");
        target.btnPlayCurrent = finder.castView(view, R.id.btn_play_current, "field 'btnPlayCurrent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_auto_play, "field 'ivAutoPlay'");
        target.ivAutoPlay = finder.castView(view, R.id.iv_auto_play, "field 'ivAutoPlay'");
        view = finder.findRequiredView(source, R.id.btn_auto_play, "field 'btnAutoPlay' and method 'onClick'");
        target.btnAutoPlay = finder.castView(view, R.id.btn_auto_play, "field 'btnAutoPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are stored without listeners; btn_music below is the reverse case.
        view = finder.findRequiredView(source, R.id.button_container, "field 'buttonContainer'");
        target.buttonContainer = finder.castView(view, R.id.button_container, "field 'buttonContainer'");
        view = finder.findRequiredView(source, R.id.index_recycler_view, "field 'indexRecyclerView'");
        target.indexRecyclerView = finder.castView(view, R.id.index_recycler_view, "field 'indexRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_music_title, "field 'tvMusicTitle'");
        target.tvMusicTitle = finder.castView(view, R.id.tv_music_title, "field 'tvMusicTitle'");
        view = finder.findRequiredView(source, R.id.iv_music_play, "field 'ivMusicPlay'");
        target.ivMusicPlay = finder.castView(view, R.id.iv_music_play, "field 'ivMusicPlay'");
        view = finder.findRequiredView(source, R.id.music_view, "field 'musicView'");
        target.musicView = finder.castView(view, R.id.music_view, "field 'musicView'");
        // btn_music only gets a click listener and is stored in no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.btn_music, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulling the fields drops the activity's references to its views; the listeners set in bind
     * stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.viewpager = null;
        target.btnBack = null;
        target.ivFullScreen = null;
        target.btnFullScreen = null;
        target.btnWorkInfo = null;
        target.btnMusicPlay = null;
        target.ivLike = null;
        target.btnLike = null;
        target.btnPublish = null;
        target.btnComment = null;
        target.btnPageIndex = null;
        target.btnAuthor = null;
        target.ivPlayCurrent = null;
        target.btnPlayCurrent = null;
        target.ivAutoPlay = null;
        target.btnAutoPlay = null;
        target.buttonContainer = null;
        target.indexRecyclerView = null;
        target.tvMusicTitle = null;
        target.ivMusicPlay = null;
        target.musicView = null;
    }
}
