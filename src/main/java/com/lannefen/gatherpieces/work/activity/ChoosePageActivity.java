/*
 * Lets the user pick a page template and returns a filled-in copy of it to the caller. onCreate
 * records the caller's "position" extra, then loads every TemplatePageCategory and builds a pager
 * with a leading "latest" tab followed by one tab per category. When loadPageData receives a Page,
 * its images and then its texts are fetched in sequence and attached. The page and the position
 * then go back as the result, and the activity closes.
 */
package com.lannefen.gatherpieces.work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.TemplatePageCategory;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.work.fragment.ChoosePageCategoryFragment;

import java.util.List;

public class ChoosePageActivity extends BaseSwipeBackActivity {
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    private String[] mTitles;
    private List<TemplatePageCategory> categories;
    /**
     * Index supplied by the caller under "position", or -1 when absent; it is passed back
     * unchanged so the caller can match the returned page to its slot.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_page);
        ButterKnife.bind(this);
        // The title is set after bind because navbarTitle is null until then.
        navbarTitle.setText("选择页面模版");

        position = getIntent().getIntExtra("position", -1);

        loadCategoryData();
    }

    private void loadCategoryData() {
        AVQuery<TemplatePageCategory> query = AVQuery.getQuery(TemplatePageCategory.class);
        query.findInBackground(new FindCallback<TemplatePageCategory>() {
            @Override
            public void done(List<TemplatePageCategory> list, AVException e) {
                if (e == null) {
                    categories = list;
                    initTitles(list);
                    initViewpager();
                } else {
                    Toast.makeText(ChoosePageActivity.this, "加载页面模版分类失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViewpager() {
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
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

    private void initTitles(List<TemplatePageCategory> list) {
        // One extra slot is added: index 0 is the fixed "latest" tab and category i goes to index
        // i + 1, so 2 categories give mTitles a length of 3.
        mTitles = new String[list.size() + 1];
        mTitles[0] = "最新";
        for (int i = 0; i < list.size(); i++) {
            mTitles[i + 1] = list.get(i).getTitle();
        }
    }

    /**
     * The page must already match a stored record, because both the image query and the text query
     * filter with whereEqualTo("page", page).
     */
    public void loadPageData(final Page page) {
        queryImages(page);
    }

    private void queryImages(final Page page) {
        AVQuery<Image> query = AVQuery.getQuery(Image.class);
        query.whereEqualTo("page", page);
        query.findInBackground(new FindCallback<Image>() {
            @Override
            public void done(List<Image> list, AVException e) {
                if (e == null) {
                    page.setImages(list);
                    // Texts are queried only after images succeed; a failure at either step
                    // leaves the activity open with no result and a toast.
                    queryTexts(page);
                } else {
                    Toast.makeText(ChoosePageActivity.this, "加载页面模版失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void queryTexts(final Page page) {
        AVQuery<Text> query = AVQuery.getQuery(Text.class);
        query.whereEqualTo("page", page);
        query.findInBackground(new FindCallback<Text>() {
            @Override
            public void done(List<Text> list, AVException e) {
                if (e == null) {
                    page.setTexts(list);
                    // transformDatas runs only once both the images and the texts are attached to
                    // the page.
                    page.transformDatas();

                    // The page is returned without an object id, so it no longer carries the id of
                    // the template record it was read from.
                    page.setObjectId(null);

                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // position and page travel together in one bundle, so the caller gets both in
                    // a single result.
                    bundle.putInt("position", position);
                    bundle.putParcelable("page", page);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                } else {
                    Toast.makeText(ChoosePageActivity.this, "加载页面模版失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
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
            // Position 0 is the "latest" page with a null category; every later position shifts
            // back by one into categories, so tab 2 shows categories.get(1).
            if (position == 0) {
                return ChoosePageCategoryFragment.newInstance(null);
            } else {
                return ChoosePageCategoryFragment.newInstance(categories.get(position - 1));
            }
        }
    }
}
