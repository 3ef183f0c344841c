/*
 * Lets the user pick at most one Topic while browsing topics by category. onCreate shows the topic
 * passed in the intent, then queries every TopicCategory in the background. When the query
 * succeeds, mTitles and topicCategories are filled in the same order, and the pager gets one
 * ChooseTopicCategoryFragment per category, linked to the tab strip. chooseTopic selects a topic,
 * or clears it when the same one is picked again. The popup grid of category titles moves the
 * pager through selectTab, and complete returns the current topic as the "topic" extra with
 * RESULT_OK.
 */
package com.lannefen.gatherpieces.work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.TopicCategory;
import com.lannefen.gatherpieces.work.fragment.ChooseTopicCategoryFragment;

import java.util.List;

public class ChooseTopicActivity extends BaseSwipeBackActivity {

    @Bind(R.id.btn_all_category)
    ImageView btnAllCategory;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;

    /**
     * Category titles in query order: index i matches topicCategories index i and pager page i.
     * Null until the category query succeeds.
     */
    private String[] mTitles;
    private List<TopicCategory> topicCategories;
    /**
     * The chosen topic, where null means none. It is seeded from the intent, changed by
     * chooseTopic and returned by complete.
     */
    private Topic topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_topic);
        // bind fills the @Bind fields, so it has to run before getParam writes navbarTitle.
        ButterKnife.bind(this);

        getParam();

        // Results arrive later through the callback. Until then the pager has no adapter and the
        // popup grid shows no cells.
        loadData();
    }

    /**
     * Fetches every TopicCategory. Titles and the pager are built only when the query succeeds; on
     * error a toast tells so and the pager keeps no adapter.
     */
    private void loadData() {
        AVQuery<TopicCategory> query = AVQuery.getQuery(TopicCategory.class);
        query.findInBackground(new FindCallback<TopicCategory>() {
            @Override
            public void done(List<TopicCategory> list, AVException e) {
                if (e == null) {
                    topicCategories = list;
                    initTitles(list);
                    initViewpager();
                } else {
                    Toast.makeText(ChooseTopicActivity.this, "加载专题分类失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the page of the first title equal to categoryTitle, and falls back to page 0 when none
     * matches. For example, titles [A, B, C] and "C" give page 2. Call only after mTitles has been
     * filled.
     */
    public void selectTab(String categoryTitle) {
        int position = 0;
        for (int i = 0; i < mTitles.length; i++) {
            if (categoryTitle.equals(mTitles[i])) {
                position = i;
                break;
            }
        }

        viewpager.setCurrentItem(position);
    }

    /**
     * The tab strip reads its tabs from the pager's adapter, so the adapter is set before
     * setViewPager.
     */
    private void initViewpager() {
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
    }

    /**
     * Copies each category title in list order. An empty list gives an empty array, and therefore
     * a pager with no pages.
     */
    private void initTitles(List<TopicCategory> list) {
        mTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mTitles[i] = list.get(i).getTitle();
        }
    }


    /**
     * Reads the optional "topic" extra. When it is absent the title shows the "none" text and
     * topic stays null.
     */
    private void getParam() {
        topic = getIntent().getParcelableExtra("topic");
        if (topic != null)
            navbarTitle.setText("选择的专题:\n" + topic.getTitle());
        else
            navbarTitle.setText("选择的专题:\n无");
    }

    /**
     * Serves one page per title. Because it is a FragmentPagerAdapter, fragments already in the
     * manager are reused, and getItem runs only for positions that have none yet.
     */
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
            // topicCategories shares its indexes with mTitles, since both come from the same query
            // list.
            return ChooseTopicCategoryFragment.newInstance(topicCategories.get(position));
        }
    }

    /**
     * Toggles by objectId. Picking the topic that is already chosen clears it, and any other topic
     * replaces it; both update the title and show a toast. For example, with X chosen, X again
     * gives none and then Y gives Y.
     */
    public void chooseTopic(Topic topic) {
        if (this.topic != null && this.topic.getObjectId().equals(topic.getObjectId())) {
            navbarTitle.setText("选择的专题:\n无");
            Toast.makeText(ChooseTopicActivity.this, "取消了专题", Toast.LENGTH_SHORT).show();
            this.topic = null;
        } else {
            navbarTitle.setText("选择的专题:\n" + topic.getTitle());
            Toast.makeText(ChooseTopicActivity.this, "选择的专题:\n" + topic.getTitle(), Toast.LENGTH_SHORT).show();
            this.topic = topic;
        }
    }

    /** 弹窗显示所有专题分类 */
    private void showCategoryDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_topic_category, null);
        // Full width and a quarter of App.screenHeight tall. The last argument makes the popup
        // focusable, so the back key can close it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, App.screenHeight / 4, true);
        initContentView(contentView, popupWindow);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        // Restores the down arrow however the popup closes, undoing the up arrow set right after
        // it is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                btnAllCategory.setImageResource(R.mipmap.ic_keyboard_arrow_down_white_48dp);
            }
        });

        popupWindow.showAsDropDown(tabLayout);
        btnAllCategory.setImageResource(R.mipmap.ic_keyboard_arrow_up_white_48dp);
    }

    /**
     * Lays the titles out in a 4-column grid. The adapter gets the popup so that tapping a cell
     * can close it.
     */
    private void initContentView(View contentView, PopupWindow popupWindow) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new CategoryAdapter(popupWindow));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }


    @OnClick(R.id.btn_all_category)
    public void allCategory() {
        showCategoryDialog();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        // Set right after finish, this gives the closing screen its own exit animation.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @OnClick(R.id.btn_complete)
    public void complete() {
        // topic may be null, in which case the result carries a null "topic" extra; the cast picks
        // the Parcelable overload of putExtra.
        Intent data = new Intent();
        data.putExtra("topic", (Parcelable) topic);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    /**
     * Shows one grid cell per category title in the popup. Tapping a cell jumps the pager to that
     * category and closes the popup.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryVH> {

        private PopupWindow popupWindow;

        public CategoryAdapter(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public CategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChooseTopicActivity.this).inflate(R.layout.popup_topic_category_item, parent, false);
            return new CategoryVH(view);
        }

        @Override
        public void onBindViewHolder(CategoryVH holder, final int position) {
            holder.tvCategory.setText(mTitles[position]);

            holder.tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches page before dismissing, so the pager is already on the chosen
                    // category when the popup's dismiss listener resets the arrow.
                    selectTab(mTitles[position]);
                    popupWindow.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // No titles until the category query has returned.
            return mTitles == null ? 0 : mTitles.length;
        }
    }


    /**
     * Holds the single text view of each category cell.
     */
    private class CategoryVH extends RecyclerView.ViewHolder {
        TextView tvCategory;

        public CategoryVH(View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }
}
