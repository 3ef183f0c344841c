/*
 * Hosts a search screen with six tabs, each paired with one pager page whose fragment runs the
 * query for its category. onCreate binds the views, builds the tab entries from mTitles and then
 * sets up the pager, so mTabEntities exists before initViewpager gives it to the tab layout. The
 * tab layout and the pager keep each other in step through listeners. Every page change or
 * search-button click sends the trimmed text of etContent to the fragment for the current page.
 * The TAB_ constants double as page positions, so their values have to match the order of mTitles.
 */
package com.lannefen.gatherpieces.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseActivity;
import com.lannefen.gatherpieces.base.BaseFragment;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.tab_layout)
    CommonTabLayout tabLayout;

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    @Bind(R.id.et_content)
    EditText etContent;

    /**
     * Tab titles in page order; their indexes are the TAB_ constants below, and the array length
     * sets the page count.
     */
    private String[] mTitles = {"综合", "作品", "专题", "标签", "用户","音乐"};
    private ArrayList<CustomTabEntity> mTabEntities;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Page positions that getItem and search switch on, so they have to run 0 to 5 in the order of
     * mTitles.
     */
    public static final int TAB_ALL = 0;//综合
    public static final int TAB_WORK = 1;//作品
    public static final int TAB_TOPIC = 2;//专题
    public static final int TAB_LABEL = 3;//标签
    public static final int TAB_USER = 4;//用户
    public static final int TAB_MUSIC = 5;//音乐

    /**
     * Opens the search screen with the same slide animations that back() uses when leaving; the
     * transition is overridden right after startActivity so it replaces the default one.
     */
    public static void toActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come before the init methods, which use tabLayout, viewpager and
        // etContent.
        ButterKnife.bind(this);
        initTabEntities();
        initViewpager();
    }

    private void initTabEntities() {

        // 添加tab
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // No icons are supplied; both resource ids are passed as 0.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
    }

    /**
     * Adapts a title and two icon resource ids to the interface that CommonTabLayout reads its
     * tabs from.
     */
    private class TabEntity implements CustomTabEntity {
        public String title;
        public int selectedIcon;
        public int unSelectedIcon;

        public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unSelectedIcon = unSelectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unSelectedIcon;
        }
    }

    private void initViewpager() {
        // setTabData needs the list built by initTabEntities, which onCreate runs first.
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and the pager's own listener below then updates the
                // tab and reruns the search.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The adapter is kept in pagerAdapter because search() asks it for the fragment of the
        // current page.
        viewpager.setAdapter(pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // Positions outside 0 to 5 match no case and return null; getCount keeps the pager
                // inside that range.
                BaseFragment fragment = null;
                switch (position) {
                    case TAB_ALL:
                        fragment = SearchAllFragment.getInstance();
                        break;
                    case TAB_WORK:
                        fragment = SearchWorkFragment.getInstance();
                        break;
                    case TAB_TOPIC:
                        fragment = SearchTopicFragment.getInstance();
                        break;
                    case TAB_LABEL:
                        fragment = SearchLabelFragment.getInstance();
                        break;
                    case TAB_USER:
                        fragment = SearchUserFragment.getInstance();
                        break;
                    case TAB_MUSIC:
                        fragment = SearchMusicFragment.getInstance();
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Switching pages repeats the current query on the newly shown category, and
                // search() does nothing while the field is blank.
                search();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        viewpager.setCurrentItem(TAB_ALL);
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        // Reuses the slide animations of toActivity for the exit.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @OnClick(R.id.btn_search)
    public void search() {
        // Trimming makes input of only spaces count as empty, so it starts no search; for example
        // "  cat " is sent as "cat".
        String content = etContent.getText().toString().trim();

        if (!TextUtils.isEmpty(content)) {
            // Each cast below depends on getItem returning that class for the same position.
            Fragment fragment = pagerAdapter.getItem(viewpager.getCurrentItem());
            switch (viewpager.getCurrentItem()) {
                case TAB_ALL:
                    ((SearchAllFragment) fragment).search(content);
                    break;
                case TAB_WORK:
                    ((SearchWorkFragment) fragment).search(content);
                    break;
                case TAB_TOPIC:
                    ((SearchTopicFragment) fragment).search(content);
                    break;
                case TAB_LABEL:
                    ((SearchLabelFragment) fragment).search(content);
                    break;
                case TAB_USER:
                    ((SearchUserFragment) fragment).search(content);
                    break;
                case TAB_MUSIC:
                    ((SearchMusicFragment) fragment).search(content);
                    break;
            }
        }
    }
}
