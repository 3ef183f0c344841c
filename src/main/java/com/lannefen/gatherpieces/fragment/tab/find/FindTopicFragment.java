/*
 * Lazily loads every topic category once the view is prepared and visible, using the same flag
 * scheme as the label page. It then builds one tab titled "推荐" followed by one tab per category,
 * in query order. mTitles and topicCategories are filled in the query callback before
 * initViewpager runs, and the pager adapter, the popup grid and selectTab all read them by index.
 * The arrow button opens a popup grid of the same titles; picking one jumps the pager to that tab
 * and closes the popup.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.TopicCategory;

import java.util.List;

/**
 * 找帖
 */
public class FindTopicFragment extends Fragment {
    /**
     * Shared instance returned by getInstance, so every caller gets the same fragment.
     */
    private static Fragment fragment;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.btn_all_category)
    ImageView btnAllCategory;
    /**
     * Index 0 is "推荐" and index i is the title of category i-1. This offset of one ties the tab
     * titles to the pager pages and the popup items.
     */
    private String[] mTitles;
    private List<TopicCategory> topicCategories; //所有专栏

    public static Fragment getInstance() {
        if (fragment == null) {
            fragment = new FindTopicFragment();
        }
        return fragment;
    }

    private boolean mHasLoadedOnce;// 数据是否已经加载过了
    /**
     * 视图是否准备完成
     */
    private boolean isPrepared;
    /**
     * 是否在显示的fragment
     */
    protected boolean isVisible;

    /**
     * 第一步：判断是否可见
     *
     * @param isVisibleToUser
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }


    private void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            loadCategoryData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_topic, container, false);
        ButterKnife.bind(this, view);
        // Reset for each new view so the categories load again into the freshly inflated pager.
        mHasLoadedOnce = false;
        isPrepared = true;
        lazyLoad();

        return view;
    }

    private void loadCategoryData() {
        // The query has no limit or ordering, so the tab order follows whatever order the result
        // list comes back in.
        AVQuery<TopicCategory> query = AVQuery.getQuery(TopicCategory.class);
        query.findInBackground(new FindCallback<TopicCategory>() {
            @Override
            public void done(List<TopicCategory> list, AVException e) {
                // viewpager is null once the view was destroyed before the result came.
                if (e == null && viewpager != null) {
                    mHasLoadedOnce = true;
                    // Stored before initViewpager because MyPagerAdapter.getItem reads
                    // topicCategories when it creates the pages.
                    topicCategories = list;
                    initTitles(list);
                    initViewpager();
                }
            }
        });
    }

    public void selectTab(String categoryTitle) {
        int position = 0;
        // The first title that matches wins. If none matches, position stays 0, the "推荐" tab.
        for (int i = 0; i < mTitles.length; i++) {
            if (categoryTitle.equals(mTitles[i])) {
                position = i;
                break;
            }
        }
        viewpager.setCurrentItem(position);
    }

    private void initViewpager() {
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initTitles(List<TopicCategory> list) {
        // One slot more than the number of categories. For example, 3 categories give a length of
        // 4, with titles in slots 1 to 3.
        mTitles = new String[list.size() + 1];
        mTitles[0] = "推荐";
        for (int i = 0; i < list.size(); i++) {
            mTitles[i + 1] = list.get(i).getTitle();
        }
    }

    @OnClick(R.id.btn_all_category)
    public void onClick() {
        // There is nothing to choose until the categories have loaded.
        if (mTitles != null) {
            showCategoryDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void showCategoryDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View contentView = layoutInflater.inflate(R.layout.popup_topic_category, null);
        // A focusable popup spanning the full width and a quarter of the screen height.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, App.screenHeight/4,true);
        initContentView(contentView, popupWindow);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the down arrow however the popup closes, matching the up arrow set when
                // it was shown.
                btnAllCategory.setImageResource(R.mipmap.ic_keyboard_arrow_down_white_48dp);
            }
        });

        popupWindow.showAsDropDown(tabLayout);
        btnAllCategory.setImageResource(R.mipmap.ic_keyboard_arrow_up_white_48dp);
    }

    private void initContentView(View contentView, final PopupWindow popupWindow) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new CategoryAdapter(popupWindow));
        // Four titles per row; the item count includes the "推荐" entry.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
    }

    private class CategoryVH extends RecyclerView.ViewHolder {
        TextView tvCategory;

        public CategoryVH(View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryVH> {
        private PopupWindow popupWindow;

        public CategoryAdapter(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public CategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_topic_category_item, parent, false);
            return new CategoryVH(view);
        }

        @Override
        public void onBindViewHolder(CategoryVH holder, final int position) {
            // The adapter position equals the tab index, because the popup lists mTitles in the
            // same order as the pager.
            holder.tvCategory.setText(mTitles[position]);
            holder.tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(mTitles[position]);
                    popupWindow.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTitles.length;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 receives the whole category list. Page p gets category p-1, matching the
            // one-slot shift in mTitles; for example, page 2 shows topicCategories.get(1), titled
            // mTitles[2].
            return position == 0 ? TopicRecommendFragment.newInstance(topicCategories) : TopicCategoryFragment.newInstance(topicCategories.get(position-1));
        }
    }
}
