/*
 * Shows one page read-only, loads its items from the cloud when the Page passed in has none, and
 * plays the page's animations when it becomes visible. newInstance stores the Page as a parcelable
 * argument that onCreate reads back. onViewCreated either calls setupUI directly or runs
 * queryImages and then queryTexts, whose callback builds the page data and calls setupUI. setupUI
 * posts INIT_VIEW to add and hide the items and sets the background, while setupUI and
 * setUserVisibleHint post PLAY_ANIM to reveal them. isCreated and the canvasLayout null checks
 * guard calls that may arrive before onCreate or onCreateView.
 */
package com.lannefen.gatherpieces.work;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.work.view.CanvasLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PageFragment extends BaseFragment {
    private static final String ARG_PAGE = "page";
    public static final int INIT_VIEW = 1;
    public static final int PLAY_ANIM = 0;
    public static final int SET_BACKGROUND = 2;
    private static final String TAG = "PageFragment";
    private Page page;
    private CanvasLayout canvasLayout;
    /**
     * Set in onCreate; setUserVisibleHint can run before that, while page is still null, so it
     * checks this flag first.
     */
    private boolean isCreated=false;
    private Bitmap backgroundBitmap;
    /**
     * In screenshot mode PLAY_ANIM just shows the views instead of animating them.
     */
    private boolean isScreenShot=false;
    public static PageFragment newInstance(Page page) {
        PageFragment pageFragment = new PageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAGE, page);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments and fails here rather than later
        // on a null page.
        if (getArguments()==null){
            throw new RuntimeException("Fragment中必须传入page对象参数");
        }
        page=getArguments().getParcelable(ARG_PAGE);
        isCreated=true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        canvasLayout=new CanvasLayout(getActivity());
        canvasLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return canvasLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A page passed without item data is filled by the cloud queries, which call setupUI when
        // both are done; otherwise the UI is built right away.
        if (page.getDatas() == null) {
            loadPageData(page);
            Log.i(TAG, "从网络获取page数据");
        } else {
            setupUI(canvasLayout);

            Log.i(TAG, "不需要从网络获取page数据");
        }
    }
    public void hideViews(){
       // canvasLayout stays null until onCreateView, and visibility changes may arrive before
       // that.
       if (canvasLayout!=null)
       canvasLayout.hideViews();
    }
    private void showViews(){
        if (canvasLayout!=null)
            canvasLayout.showViews();
    }
    public void playAnim() {
        if (canvasLayout != null){
            canvasLayout.playAnims();
        }

    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PLAY_ANIM:
                    if (isScreenShot){
                        showViews();
                    }else {
                        playAnim();
                    }
                    break;
                case INIT_VIEW:
                    if (page.getDatas() != null) {
                        canvasLayout.initView(page.getDatas(),canvasLayout);
                        // Items are added as untouchable and hidden, so they appear only when
                        // PLAY_ANIM reveals or animates them.
                        canvasLayout.unTouchable();
                        hideViews();
                    } else {
                        System.out.println("page的数据是空的");
                    }
                    break;
                case SET_BACKGROUND:
                    if (backgroundBitmap != null)
                        canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                    break;
            }
        }
    };
    public void setupUI(CanvasLayout canvasLayout) {
        System.out.println(page.getIndex() + " , 正在加载中。。。");
        // INIT_VIEW at 100 ms adds and hides the items before PLAY_ANIM at 1000 ms animates them.
        handler.sendEmptyMessageDelayed(INIT_VIEW,100);
        setupBackground();

        // Only a page that is visible when setup runs schedules the animation here; a page that
        // becomes visible later gets it from setUserVisibleHint.
        if (getUserVisibleHint()){
            handler.sendEmptyMessageDelayed(PLAY_ANIM, 1000);
        }
    }

    public void setupBackground() {
        final String background=page.getBackground();
        if (background!=null){
            // Same three background forms as in the editor: a URL, a negative color int or a file
            // path. Here the file path is also decoded by Picasso on a worker thread, resized to
            // the screen in RGB_565 and applied through SET_BACKGROUND.
            if (background.startsWith("http")){
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            backgroundBitmap=Picasso.with(getContext()).load(background)
                                    .resize(App.screenWidth, App.screenHeight)
                                    .centerCrop().config(Bitmap.Config.RGB_565).get();
                            handler.sendEmptyMessage(SET_BACKGROUND);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }else if (background.startsWith("-")){
                canvasLayout.setBackgroundColor(Integer.parseInt(background));
            }else {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            backgroundBitmap = Picasso.with(getContext()).load(new File(background))
                                    .resize(App.screenWidth, App.screenHeight)
                                    .centerCrop().config(Bitmap.Config.RGB_565).get();
                            handler.sendEmptyMessage(SET_BACKGROUND);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    public void setScreenShot(boolean screenShot) {
        isScreenShot = screenShot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any exception from the superclass call is printed and dropped so that the visibility
        // handling below still runs.
        try {
            super.setUserVisibleHint(isVisibleToUser);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (isCreated) {
            // Each time the page becomes visible, PLAY_ANIM is posted after 100 ms; when it is
            // hidden, its items are hidden again, so the next visit replays the animation from a
            // hidden state.
            if (isVisibleToUser ) {
                handler.sendEmptyMessageDelayed(PLAY_ANIM, 100);
                Log.i(TAG, "位置："+page.getIndex()+"可见？播放动画" + getUserVisibleHint() + "     " + isVisibleToUser);
            } else {
                hideViews();
                Log.i(TAG, "位置："+page.getIndex()+"可见？" + getUserVisibleHint() + "     " + isVisibleToUser);

            }
        }

    }

    private void loadPageData(Page page) {
        queryImages(page);
    }

    private void queryImages(final Page page){

        AVQuery<Image> query = AVQuery.getQuery(Image.class);
        // Selects only the Image rows whose page field points to this page.
        query.whereEqualTo("page",page);
        query.findInBackground(new FindCallback<Image>() {
            @Override
            public void done(List<Image> list, AVException e) {
                if (e==null){
                    //这个页面的图片集合
                    page.setImages(list);
                    // Texts are queried only after the images succeed, so transformDatas sees both
                    // lists; if either query fails the error is logged and this chain does not
                    // call setupUI, so the page stays blank.
                    queryTexts(page);
                }else {
                    Log.e(TAG, "done: 查询page("+page.getIndex()+")中的图片集合出错！\n", e);
                }
            }
        });
    }

    private void queryTexts(final Page page){
        AVQuery<Text> query = AVQuery.getQuery(Text.class);
        query.whereEqualTo("page",page);
        query.findInBackground(new FindCallback<Text>() {
            @Override
            public void done(List<Text> list, AVException e) {
                if (e==null){
                    page.setTexts(list);
                    //把两个集合拼成一个数据集合存在page的datas中
                    page.transformDatas();
                    setupUI(canvasLayout);
                }else {
                    Log.e(TAG, "done: 查询page("+page.getIndex()+")中的文本集合出错！\n", e);
                }
            }
        });
    }
}
