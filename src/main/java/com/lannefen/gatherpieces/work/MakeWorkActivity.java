/*
 * Hosts the editing of a multi-page work: it holds a Work and its page list and shows one page at
 * a time in a MakePageFragment inside containerPage, routing toolbar clicks either to that
 * fragment or to work-level settings. onCreate either builds a new work with one blank page or
 * loads one by objectId through WorkUtil and resets its counters, title and labels. Settings such
 * as music, transition, backgrounds, topic and page templates open chooser activities, and
 * onActivityResult writes each returned value back by request code. The field index is the shared
 * current-page position; the page-manage popup, onActivityResult and showMakePageFragment keep it,
 * the adapter selection and the fragment in step, saving the old page first.
 */
package com.lannefen.gatherpieces.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.ManagerPageAdapter;
import com.lannefen.gatherpieces.base.BaseActivity;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.FileUtil;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.view.MessageDialog;
import com.lannefen.gatherpieces.work.activity.ChooseBackgroundActivity;
import com.lannefen.gatherpieces.work.activity.ChooseMusicActivity;
import com.lannefen.gatherpieces.work.activity.ChoosePageActivity;
import com.lannefen.gatherpieces.work.activity.ChooseTopicActivity;
import com.lannefen.gatherpieces.work.activity.ChooseTransformerActivity;
import com.lannefen.gatherpieces.work.data.Transformers;
import com.lannefen.gatherpieces.work.listener.IWorkLoadListener;
import com.lannefen.gatherpieces.work.util.ScreenShotUtil;
import com.lannefen.gatherpieces.work.util.WorkUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建或编辑作品的入口Activity
 * <p/>
 * 其中对作品中的每个页面的编辑均由MakePageFragment完成
 */
public class MakeWorkActivity extends BaseActivity {

    /**
     * Tag for the Log call made when loading a work fails.
     */
    private static final String TAG = "MakeWorkActivity";

    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values, so each must stay distinct.
     */
    public static final int REQUEST_MUSIC = 8;

    public static final int REQUEST_TRANSFORMER = 6;

    public static final int REQUEST_WORK_BACKGROUND = 7;

    public static final int REQUEST_PAGE_BACKGROUND = 5;

    public static final int REQUEST_TEXT = 2;

    public static final int REQUEST_PICTURE = 3;

    public static final int REQUEST_ADD_PAGE = 1;

    /**
     * 更改页面模板
     */
    public static final int REQUEST_CHANGE_PAGE = 4;

    /**
     * 设置专题
     */
    public static final int REQUEST_TOPIC = 9;

    /**
     * 添加或替换页面
     */
    public static final int REQUEST_REPLACE_PAGE = 10;

    /**
     * Set by ButterKnife.bind in onCreate; the page fragment is placed in this container and it is
     * the view screenshotted for page covers.
     */
    @Bind(R.id.container_page)
    FrameLayout containerPage;

    @Bind(R.id.tv_page_index)
    TextView tvPageIndex;

    /**
     * The toolbar card; the popups are positioned just above it and toggleToolView shows or hides
     * it.
     */
    @Bind(R.id.tool_view)
    CardView toolView;

    @Bind(R.id.iv_hide)
    ImageView ivHide;


    /**
     * The work being edited; pages is the same list object as work.getPages(), so adding, setting
     * or removing through pages changes the work directly.
     */
    private Work work;
    private List<Page> pages;

    /**
     * Returns the fragment for the current page, which is null until the first page has been
     * shown.
     */
    public MakePageFragment getMakePageFragment() {
        return makePageFragment;
    }

    /**
     * Replaced by a new instance on every showMakePageFragment call, so it always refers to the
     * most recently shown page.
     */
    private MakePageFragment makePageFragment;

    /**
     * Zero-based position in pages of the page currently shown; the counter text displays it as
     * index + 1.
     */
    private int index = 0;

    /**
     * A null objectId makes onCreate start a blank work; a non-null one makes it load that work as
     * a template.
     */
    public static void toActivity(Activity activity, String objectId) {
        Intent intent = new Intent(activity, MakeWorkActivity.class);
        intent.putExtra("objectId", objectId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_work);
        ButterKnife.bind(this);
        // Without an id the work is built locally and shown at once; with one, nothing is shown
        // until the asynchronous load returns.
        String objectId = getIntent().getStringExtra("objectId");
        if (objectId == null) {
            initData();
            initView();
        } else {
            // The loading dialog covers the screen until either callback dismisses it.
            showLoadingDialog();
            WorkUtil.loadWork(objectId, new IWorkLoadListener() {
                @Override
                public void onSuccess(Work work) {
                    dismissLoadingDialog();
                    initTemplateWorkData(work);
                }

                @Override
                public void onFailure(String msg) {
                    // On failure there is no work to edit, so the screen closes again.
                    dismissLoadingDialog();
                    ToastUtil.show(msg);
                    Log.e(TAG, msg);
                    finish();
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }
            });
        }
    }

    /**
     * 用于处理由某个模板作品点击进入后携带的作品信息，在本Activity中，当作是作品的信息
     */
    private void initTemplateWorkData(Work work) {
        // The loaded work is reused as a fresh draft: counts, title and labels are reset while
        // pages, music, background and the other settings are kept.
        work.setCommentNum(0);
        work.setLikeNum(0);
        work.setTitle("");
        work.setLabelList(new ArrayList<Label>());
        this.work = work;
        pages = work.getPages();
        // Each page's transformDatas runs before any page is displayed, so the fragment receives
        // pages already processed.
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).transformDatas();
        }
        // index is still 0 here, so the first page is shown; the loaded work is expected to have
        // at least one page.
        showMakePageFragment(pages.get(index), index);
    }


    /**
     * A new work starts with empty page and label lists and the default transition; a topic passed
     * in the intent is attached and announced in a toast.
     */
    private void initData() {
        work = new Work();
        work.setPages(new ArrayList<Page>());
        work.setLabelList(new ArrayList<Label>());
        work.setTransformer(Transformers.DefaultTransformer);
        Topic topic = getIntent().getParcelableExtra("topic");
        if (topic != null) {
            Toast.makeText(this, "当前作品所属专题:\n" + topic.getTitle(), Toast.LENGTH_LONG).show();
            work.setTopic(topic);
        }
        // From here on pages and work.getPages() are the same list.
        pages = work.getPages();
    }


    /**
     * On the first call makePageFragment is null, so nothing is saved; a blank page is appended
     * and pages.get(index), with index 0, is shown.
     */
    private void initView() {
        if (makePageFragment != null) {
            makePageFragment.saveData();
        }
        pages.add(new Page());
        showMakePageFragment(pages.get(index), index);
    }

    //========================关于总页面的信息===============================

    public void changePage() {
        // Looks the fragment up by the tag "MakePageFragment", the same tag showMakePageFragment
        // uses, and only shows a toast either way.
        MakePageFragment fragment = (MakePageFragment) getSupportFragmentManager().findFragmentByTag("MakePageFragment");
        if (fragment != null) {
            Toast.makeText(this, "跳转到选择页面模版的界面", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请先添加模版", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示makePageFragment
     *
     * @param index 当前显示的makePage的位置下标
     */
    private void showMakePageFragment(Page page, int index) {
        // Counter text is one-based over the current size, e.g. index 2 with five pages shows
        // "3/5".
        tvPageIndex.setText((index + 1) + "/" + pages.size());
        //替换成新的模版
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fresh fragment is created for each page, so the outgoing page's edits must have been
        // saved by the caller through saveData beforehand.
        makePageFragment = new MakePageFragment();
        makePageFragment.setPage(page);
        // replace removes whatever fragment held the container; the tag lets changePage find the
        // current one.
        transaction.replace(R.id.container_page, makePageFragment, "MakePageFragment");
        // commit is asynchronous, so the new fragment is attached after this method returns, not
        // during it.
        transaction.commit();
    }

    /**
     * 清除所有的makePageFragment
     */
    private void removeAllMakePageFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every fragment the manager holds is removed, not only the page fragment;
        // makePageFragment is then nulled so the guarded actions show "add a page first" toasts.
        List<Fragment> fragments = fm.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.remove(fragments.get(i));
        }
        transaction.commit();
        makePageFragment = null;
    }


    //========================关于作品信息的编辑===============================

    /**
     * 设置作品的标题
     */
    private void showWorkTitleDialog() {
        View view = View.inflate(this, R.layout.dialog_work_title_input, null);
        EditText etWorkTitle = (EditText) view.findViewById(R.id.et_work_title);
        if (work.getTitle() != null) {
            etWorkTitle.setText(work.getTitle());
        }
        // The title is written to the work on every text change, so closing the dialog keeps
        // whatever was last typed without any confirm step.
        etWorkTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                work.setTitle(s.toString());
            }
        });

        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .create();
        dialog.show();
    }


    /**
     * 设置背景音乐
     */
    public void chooseMusic() {
        Intent intent = new Intent(this, ChooseMusicActivity.class);
        // The cast selects the Parcelable overload of putExtra; the current music is passed so the
        // chooser can show it, and it may be null.
        intent.putExtra("music", (Parcelable) work.getMusic());
        startActivityForResult(intent, REQUEST_MUSIC);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 设置作品页面的切换效果
     */
    public void chooseTransformer() {
        Intent intent = new Intent(this, ChooseTransformerActivity.class);
        // The current transition number is passed so the chooser can preselect it.
        intent.putExtra("transformer", work.getTransformer());
        startActivityForResult(intent, REQUEST_TRANSFORMER);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 设置作品的背景
     */
    public void chooseWorkBackground() {
        Intent intent = new Intent(this, ChooseBackgroundActivity.class);
        intent.putExtra("background", work.getBackground());
        startActivityForResult(intent, REQUEST_WORK_BACKGROUND);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 设置作品所属专题
     */
    private void chooseWorkTopic() {
        Intent intent = new Intent(this, ChooseTopicActivity.class);
        intent.putExtra("topic", (Parcelable) work.getTopic());
        startActivityForResult(intent, REQUEST_TOPIC);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 设置页面的背景
     */
    private void choosePageBackground() {
        // Page-level actions need a shown page, so each is guarded by the same null check and
        // toast.
        if (makePageFragment == null) {
            Toast.makeText(this, "请先添加页面", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ChooseBackgroundActivity.class);
        // The current page's background is passed in; the result comes back under
        // REQUEST_PAGE_BACKGROUND.
        intent.putExtra("background", makePageFragment.getPage().getBackground());
        startActivityForResult(intent, REQUEST_PAGE_BACKGROUND);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * 添加作品的标签
     */
    private void showWorkLabelDialog() {
        // The work's own label list object is passed to the label dialog.
        WorkUtil.showWorkLabelDialog(this, work.getLabelList());
    }

    /**
     * 安排页面动画的播放
     */
    private void playPageAnim() {
        if (makePageFragment == null) {
            Toast.makeText(this, "请先添加页面", Toast.LENGTH_SHORT).show();
            return;
        }
        makePageFragment.playAnims();
    }

    //=======================关于更改页面的信息=================

    /**
     * 添加文字
     */
    private void addPageText() {
        if (makePageFragment == null) {
            Toast.makeText(this, "请先添加页面", Toast.LENGTH_SHORT).show();
            return;
        }
        makePageFragment.addText();
    }


    //=======================其他功能=================

    /**
     * 显示是否退出编辑的对话框
     */
    private void showExitDialog() {
        String title = "退出编辑";
        // Leaving loses all edits, so finishing happens only when the user confirms; dismissing
        // the dialog keeps the editor open.
        String msg = "保存草稿功能还未实现，退出后编辑的内容将失效，你确定吗？";
        MessageDialog.show(this, title, msg, new MessageDialog.OnSureListener() {
            @Override
            public void onSure() {
                MakeWorkActivity.this.finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }
        });
    }

    public void previewWork() {
        // Preview needs at least one page; the current fragment is saved first so the preview
        // includes its latest edits.
        if (pages.size() == 0) {
            Toast.makeText(this, "请先添加模版", Toast.LENGTH_SHORT).show();
            return;
        }
        if (makePageFragment != null) {
            makePageFragment.saveData();
        }
        WorkActivity.toActivity(this, work);
    }

    //================弹出框部分==============================

    /**
     * 显示创作作品的设置项
     */
    private void showWorkSetDialog() {
        // The popup spans the full width and a sixth of the screen height, and is focusable so it
        // takes back presses and touches.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_make_work_set, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, App.screenHeight / 6, true);
        initWorkSetView(contentView, popupWindow);
        popupWindow.setTouchable(true);
        // An empty BitmapDrawable background is what lets a PopupWindow close on outside touches
        // and back presses on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        toolView.getLocationOnScreen(location);
        // The y offset places the popup directly above the toolbar, e.g. toolbar top at 1600 with
        // a popup height of 320 gives y = 1280.
        popupWindow.showAtLocation(toolView, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    /**
     * 显示页面的管理弹出框
     */
    private void showManagePageDialog() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_make_work_page, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, App.screenHeight / 4, true);
        initManagePageView(contentView, popupWindow);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The dismiss listener does nothing, so closing the popup changes no state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        int[] location = new int[2];
        toolView.getLocationOnScreen(location);
        popupWindow.showAtLocation(toolView, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    /**
     * 选择插入图片的形状
     */
    private void showImageShapeDialog() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_make_work_shape, null);
        // A fifth of the screen height, placed above the toolbar like the other popups.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, App.screenHeight / 5, true);
        initImageShapeView(contentView, popupWindow);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        toolView.getLocationOnScreen(location);
        popupWindow.showAtLocation(toolView, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }


    /**
     * 初始化选择插入图片形状的视图
     */
    private void initImageShapeView(View contentView, final PopupWindow popupWindow) {
        ImageView btnClose = (ImageView) contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Eleven shape buttons; the array order defines the shape number passed on.
        LinearLayout[] btns = new LinearLayout[]{
                (LinearLayout) contentView.findViewById(R.id.btn_1),
                (LinearLayout) contentView.findViewById(R.id.btn_2),
                (LinearLayout) contentView.findViewById(R.id.btn_3),
                (LinearLayout) contentView.findViewById(R.id.btn_4),
                (LinearLayout) contentView.findViewById(R.id.btn_5),
                (LinearLayout) contentView.findViewById(R.id.btn_6),
                (LinearLayout) contentView.findViewById(R.id.btn_7),
                (LinearLayout) contentView.findViewById(R.id.btn_8),
                (LinearLayout) contentView.findViewById(R.id.btn_9),
                (LinearLayout) contentView.findViewById(R.id.btn_10),
                (LinearLayout) contentView.findViewById(R.id.btn_11),
        };
        for (int i = 0; i < btns.length; i++) {
            final int finalI = i;
            // finalI is copied per iteration so each listener keeps its own index.
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (makePageFragment == null) {
                        Toast.makeText(MakeWorkActivity.this, "请先添加页面", Toast.LENGTH_SHORT).show();
                    } else {
                        // Shape numbers are one-based, so btn_1 passes 1 and btn_11 passes 11; the
                        // popup stays open when there is no page.
                        makePageFragment.addImage(finalI + 1);
                        popupWindow.dismiss();
                    }
                }
            });
        }

    }


    /**
     * 初始化创作作品时弹出的showWorkSetDialog
     */
    private void initWorkSetView(View contentView, final PopupWindow popupWindow) {
        ImageView btnClose = (ImageView) contentView.findViewById(R.id.btn_close);
        LinearLayout btnTitle = (LinearLayout) contentView.findViewById(R.id.btn_title);
        LinearLayout btnMusic = (LinearLayout) contentView.findViewById(R.id.btn_music);
        LinearLayout btnTransformer = (LinearLayout) contentView.findViewById(R.id.btn_transformer);
        LinearLayout btnBackground = (LinearLayout) contentView.findViewById(R.id.btn_background);
        LinearLayout btnTopic = (LinearLayout) contentView.findViewById(R.id.btn_topic);
        LinearLayout btnLabel = (LinearLayout) contentView.findViewById(R.id.btn_label);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Each option opens its dialog or chooser first and then dismisses the popup.
        btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkTitleDialog();
                popupWindow.dismiss();
            }
        });
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMusic();
                popupWindow.dismiss();
            }
        });
        btnTransformer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTransformer();
                popupWindow.dismiss();
            }
        });
        btnBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWorkBackground();
                popupWindow.dismiss();
            }
        });
        btnTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWorkTopic();
                popupWindow.dismiss();
            }
        });
        btnLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkLabelDialog();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 初始化管理页面时弹出的showManagePageDialog
     */
    private void initManagePageView(View contentView, final PopupWindow popupWindow) {
        // The adapter gets the same pages list, so additions and replacements made through pages
        // are reflected when it redraws.
        final ManagerPageAdapter managerPageAdapter = new ManagerPageAdapter(MakeWorkActivity.this, pages);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        ImageView btnClose = (ImageView) contentView.findViewById(R.id.btn_close);
        TextView tvAddEmpty = (TextView) contentView.findViewById(R.id.tv_add_empty);
        TextView tvAddTemplate = (TextView) contentView.findViewById(R.id.tv_add_template);
        TextView tvReplace = (TextView) contentView.findViewById(R.id.tv_replace);
        TextView tvDelete = (TextView) contentView.findViewById(R.id.tv_delete);

        recyclerView.setAdapter(managerPageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Highlights the page currently shown when the popup opens.
        managerPageAdapter.selectPage(index);
        managerPageAdapter.setItemLongClickListener(new ManagerPageAdapter.OnItemLongClickListener() {
            @Override
            public void OnLongClicked(int position) {

            }
        });
        // One listener serves both the adapter's item events and the four text buttons below, so
        // every path shares the same save-then-switch steps.
        final ManagerPageAdapter.OnPageChangeListener listener = new ManagerPageAdapter.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The outgoing page is saved and its screenshot stored as its cover before index
                // changes; setting index first would attach the cover to the wrong page.
                if (makePageFragment != null) {
                    makePageFragment.saveData();
                    //保存封面
                    String photoName = System.currentTimeMillis() + ".png";
                    String folder = FileUtil.getFolderPageThumb();
                    String path = ScreenShotUtil.shootView(containerPage, folder, photoName, true);
                    pages.get(index).setCover(path);
                }
                MakeWorkActivity.this.index = position;
                managerPageAdapter.selectPage(position);
                showMakePageFragment(pages.get(position), position);
            }

            @Override
            public void onPageAdded(boolean isEmpty) {
                if (makePageFragment != null) {
                    makePageFragment.saveData();
                    //保存封面
                    String photoName = System.currentTimeMillis() + ".png";
                    String folder = FileUtil.getFolderPageThumb();
                    String path = ScreenShotUtil.shootView(containerPage, folder, photoName, true);
                    pages.get(index).setCover(path);
                }
                // A blank page goes to the end and becomes current, e.g. with three pages the new
                // one is at index 3 and the counter reads "4/4".
                if (isEmpty) {
                    Page page = new Page();
                    pages.add(page);
                    MakeWorkActivity.this.index = pages.size() - 1;
                    managerPageAdapter.selectPage(index);
                    showMakePageFragment(page, index);
                } else {
                    Intent intent = new Intent(MakeWorkActivity.this, ChoosePageActivity.class);
                    // Passing pages.size() as the position marks an append; onActivityResult
                    // compares it with the size to choose add or replace.
                    intent.putExtra("position", pages.size());
                    startActivityForResult(intent, REQUEST_REPLACE_PAGE);
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }
                // The popup closes for both the blank and template choices.
                popupWindow.dismiss();
            }

            @Override
            public void onPageRemoved(int position) {
                // At least one page must always remain, so deleting the only page is refused.
                if (pages.size() == 1) {
                    ToastUtil.show("页面只剩一个，无法删除");
                } else {
                    // The checks that follow rely on removePage having taken the page out of the
                    // shared list: if position now equals the size, the last page was removed and
                    // the one before it is shown, e.g. removing index 2 of 3 shows index 1;
                    // otherwise the page that moved into position is shown.
                    managerPageAdapter.removePage(position);
                    if (position == pages.size()) {
                        showMakePageFragment(pages.get(position - 1), position - 1);
                        managerPageAdapter.selectPage(position - 1);
                        index = position - 1;
                    } else {
                        showMakePageFragment(pages.get(position), position);
                        managerPageAdapter.selectPage(position);
                        index = position;
                    }
                }
            }

            @Override
            public void onPageReplace(int position) {
                // Opens the template chooser for the given slot; the chosen page replaces it in
                // onActivityResult.
                Intent intent = new Intent(MakeWorkActivity.this, ChoosePageActivity.class);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_REPLACE_PAGE);
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                popupWindow.dismiss();
            }
        };
        managerPageAdapter.setOnPageChangeListener(listener);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvAddEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as the adapter's add event, with true for a blank page and false
                // for a template.
                listener.onPageAdded(true);
            }
        });
        tvAddTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPageAdded(false);
            }
        });
        tvReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replace and delete always act on the current page index.
                listener.onPageReplace(index);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPageRemoved(index);
            }
        });
        // 500 ms after opening, the current page is screenshotted into its cover and reselected in
        // the adapter.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String photoName = System.currentTimeMillis() + ".png";
                String folder = FileUtil.getFolderPageThumb();
                String path = ScreenShotUtil.shootView(containerPage, folder, photoName, true);
                pages.get(index).setCover(path);
                managerPageAdapter.selectPage(index);
            }
        }, 500);

    }


    /**
     * 重写按下返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation and returns true to consume the key; other keys keep
        // their default handling.
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                flag = true;
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
                break;
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers are saved in this folder, so after the screen is destroyed the cover paths held
        // in pages no longer point to files.
        FileUtil.deleteFolderPageThumb();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is handled by its own independent check, and only a RESULT_OK result changes
        // anything.
        super.onActivityResult(requestCode, resultCode, data);
        //选择作品的背景音乐
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            Music music = data.getParcelableExtra("music");
            if (music == null) {
                Toast.makeText(this, "未选择任何音乐", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "设置背景音乐为:\n" + music.getTitle(), Toast.LENGTH_LONG).show();
            }
            // A null music is stored too, which clears any earlier choice.
            work.setMusic(music);
        }
        //选择页面切换的动画效果
        if (requestCode == REQUEST_TRANSFORMER && resultCode == RESULT_OK) {
            // -1 marks a missing extra; otherwise the value is one-based into
            // Transformers.transformers, e.g. 1 reads transformers[0].
            int transformer = data.getIntExtra("transformer", -1);
            if (transformer != -1) {
                work.setTransformer(transformer);
                Toast.makeText(this, "设置页面切换动画为:\n" + Transformers.transformers[transformer - 1], Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "抱歉，所选择的页面切换动画不存在!", Toast.LENGTH_SHORT).show();
            }
        }
        //选择作品背景图片
        if (requestCode == REQUEST_WORK_BACKGROUND && resultCode == RESULT_OK) {
            String background = data.getStringExtra("background");
            if (background == null) {
                Toast.makeText(this, "取消了作品背景", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "作品背景设置完成", Toast.LENGTH_LONG).show();
            }
            // A null background is stored too, clearing the work background.
            work.setBackground(background);
        }
        //选择页面背景图片
        if (requestCode == REQUEST_PAGE_BACKGROUND && resultCode == RESULT_OK) {
            String background = data.getStringExtra("background");
            if (background == null) {
                Toast.makeText(this, "取消了页面背景", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "页面背景设置完成", Toast.LENGTH_LONG).show();
            }
            // The background is applied to the page of the current fragment and redrawn by
            // setupBackground.
            makePageFragment.getPage().setBackground(background);
            makePageFragment.setupBackground();
        }
        //选择添加的专题
        if (requestCode == REQUEST_TOPIC && resultCode == RESULT_OK) {
            Topic topic = data.getParcelableExtra("topic");
            if (topic == null) {
                Toast.makeText(this, "未选择任何专题", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "设置专题为:\n" + topic.getTitle(), Toast.LENGTH_LONG).show();
            }
            work.setTopic(topic);
        }

        if (requestCode == REQUEST_REPLACE_PAGE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The chooser echoes back the position sent to it, so it matches pages.size() for an
            // append or a slot index for a replace.
            int position = bundle.getInt("position");
            Page page = bundle.getParcelable("page");
            if (page == null) {
                Toast.makeText(this, "未选择任何页面", Toast.LENGTH_LONG).show();
            } else if (position == pages.size()) {
                // After either an append or a replace, index moves to the new page so the counter
                // and the fragment follow it.
                pages.add(page);
                index = position;
                showMakePageFragment(page, index);
            } else {
                pages.set(position, page);
                index = position;
                showMakePageFragment(page, index);
            }
        }
    }


    /**
     * 点击事件的监听
     */
    @OnClick({
             R.id.btn_page_text, R.id.btn_page_image,
            R.id.btn_page_background, R.id.btn_page_manage, R.id.btn_work_set, R.id.btn_page_play,
            R.id.btn_preview,R.id.btn_hide})
    public void onClick(View view) {
        // Handles all eight buttons bound with this method, choosing the action by the clicked
        // view's id.
        switch (view.getId()) {
            case R.id.btn_page_text:
                addPageText();
                break;
            case R.id.btn_page_image:
                showImageShapeDialog();
                break;
            case R.id.btn_page_background:
                choosePageBackground();
                break;
            case R.id.btn_page_manage:
                showManagePageDialog();
                break;
            case R.id.btn_work_set:
                showWorkSetDialog();
                break;
            case R.id.btn_page_play:
                playPageAnim();
                break;
            case R.id.btn_preview:
                previewWork();
                break;
            case R.id.btn_hide:
                toggleToolView();
                break;
        }
    }

    /**
     * GONE hides the toolbar and frees its layout space; the arrow icon flips to show which way
     * the next tap will move it.
     */
    private void toggleToolView() {
        if (toolView.getVisibility() == View.VISIBLE) {
            toolView.setVisibility(View.GONE);
            ivHide.setImageResource(R.mipmap.ic_keyboard_arrow_left_black_48dp);
        } else {
            toolView.setVisibility(View.VISIBLE);
            ivHide.setImageResource(R.mipmap.ic_keyboard_arrow_right_black_48dp);
        }
    }
}
