/*
 * Shows two pages of label tags, the newest ones by createdAt and the hot ones by count, plus a
 * search field that suggests labels whose tag contains the typed text. Tapping a tag or a
 * suggestion opens LabelWorkActivity with that tag. Loading is lazy: setUserVisibleHint and
 * onCreateView each set one flag and call lazyLoad, and the first load starts only once the view
 * is prepared and the fragment is visible. skipRecent and skipHot carry the offset of the next
 * page between calls, so each "换一批" tap fetches the next page and wraps back to the start once a
 * page comes back empty.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.LabelWorkActivity;
import com.lannefen.gatherpieces.bean.Label;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class FindLabelFragment extends Fragment {
    /**
     * Page size for both tag groups, passed to setLimit and used as the step the skip offsets
     * usually advance by.
     */
    private static final int DATA_NUM = 20;
    /**
     * Shared instance handed out by getInstance, so every caller gets the same fragment object
     * along with its skip offsets.
     */
    private static Fragment fragment;
    @Bind(R.id.tag_group_recent)
    TagGroup tagGroupRecent;
    @Bind(R.id.tag_group_hot)
    TagGroup tagGroupHot;
    @Bind(R.id.et_search)
    AutoCompleteTextView etSearch;
    /**
     * Offset of the next newest-label page; each successful result adds its size. For example, 0
     * becomes 20 after a full page, so the next tap skips those 20.
     */
    private int skipRecent = 0; //最新标签
    private int skipHot = 0; //热门标签

    public static Fragment getInstance() {
        if (fragment == null) {
            fragment = new FindLabelFragment();
        }
        return fragment;
    }

    /**
     * Set to false in onCreateView and to true only by the hot-label callback, so a recreated view
     * loads again.
     */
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
        // The hint and onCreateView can come in either order. Both call lazyLoad, so the load
        // starts on whichever of the two comes second.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }


    private void lazyLoad() {
        // All three conditions must hold. This keeps the load from running before the bound views
        // exist, and from running twice while the fragment stays shown.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            loadRecentData(skipRecent);
            loadHotData(skipHot);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_label, container, false);
        // Binding must come before initSearchView, which uses etSearch, and before any load, whose
        // callbacks fill the bound tag groups.
        ButterKnife.bind(this, view);
        initSubtitle(view);
        initSearchView();
        // Reset for each new view so lazyLoad fills the freshly inflated tag groups. The skip
        // offsets are kept, so the next load continues from where the last view stopped.
        mHasLoadedOnce = false;
        isPrepared = true;
        lazyLoad();

        return view;
    }

    /**
     * Both subtitle rows reuse the same child ids, so each TextView and button is looked up inside
     * its own row container rather than in the whole view.
     */
    private void initSubtitle(View view) {
        LinearLayout subtitle1 = (LinearLayout) view.findViewById(R.id.subtitle1);
        TextView tvSubtitle1 = (TextView) subtitle1.findViewById(R.id.tv_subtitle);
        LinearLayout btnOperation1 = (LinearLayout) subtitle1.findViewById(R.id.btn_operation);
        TextView tvOperation1 = (TextView) subtitle1.findViewById(R.id.tv_operation);

        tvSubtitle1.setText("最新标签");
        tvOperation1.setText("换一批");
        btnOperation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current offset, which the previous callback already advanced, so this
                // fetches the page after the one shown.
                loadRecentData(skipRecent);
            }
        });

        LinearLayout subtitle2 = (LinearLayout) view.findViewById(R.id.subtitle2);
        TextView tvSubtitle2 = (TextView) subtitle2.findViewById(R.id.tv_subtitle);
        LinearLayout btnOperation2 = (LinearLayout) subtitle2.findViewById(R.id.btn_operation);
        TextView tvOperation2= (TextView) subtitle2.findViewById(R.id.tv_operation);

        tvSubtitle2.setText("热门标签");
        tvOperation2.setText("换一批");
        btnOperation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHotData(skipHot);
            }
        });
    }

    private void initSearchView() {
        // A threshold of 1 lets the dropdown open after a single typed character.
        etSearch.setThreshold(1);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts its own background query for up to 10 labels whose tag
                // contains the trimmed text. Each result that comes back replaces the field's
                // adapter and click listener.
                AVQuery<Label> query = AVQuery.getQuery(Label.class);
                query.whereContains("tag",s.toString().trim());
                query.setLimit(10);
                query.findInBackground(new FindCallback<Label>() {
                    @Override
                    public void done(final List<Label> list, AVException e) {
                        // etSearch is null once the view was destroyed before the result came.
                        if(e==null && etSearch != null){
                            System.out.println("查询结果："+list.size());
                            // Only the tag strings are kept; the dropdown and the click handler
                            // work with these strings, not with Label objects.
                            final List<String> items = new ArrayList<>();
                            for (Label label : list) {
                                items.add(label.getTag());
                            }
                            // The server already matched the text anywhere in the tag, so the
                            // adapter's filter keeps every item instead of matching prefixes.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.dialog_text_item,items) {
                                @Override
                                public Filter getFilter() {
                                    return new Filter() {
                                        @Override
                                        protected FilterResults performFiltering(CharSequence constraint) {
                                            FilterResults results = new FilterResults();
                                            // No values are set; publishResults only notifies the
                                            // adapter, which keeps showing its own items list
                                            // unchanged.
                                            results.count = items.size();
                                            return results;
                                        }

                                        @Override
                                        protected void publishResults(CharSequence constraint, FilterResults results) {
                                            notifyDataSetChanged();
                                        }
                                    };
                                }
                            };
                            etSearch.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The field filtered the old adapter when the text changed; filtering
                            // the new one shows its list.
                            adapter.getFilter().filter(s, etSearch);

                            // The listener is set again with each result, and it reads the tag
                            // from the adapter that produced the dropdown.
                            etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // the dropdown shows the adapter's filtered items, so read the clicked one from it
                                    LabelWorkActivity.toActivity(getActivity(), (String) parent.getItemAtPosition(position));
                                }
                            });

                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 热门标签
     * @param skip
     */
    private void loadHotData(int skip) {
        // Hot labels are ordered by their count field, highest first, one page of DATA_NUM at a
        // time starting at skip.
        AVQuery<Label> query = AVQuery.getQuery(Label.class);
        query.orderByDescending("count");
        query.setLimit(DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Label>() {
            @Override
            public void done(List<Label> list, AVException e) {
                // tagGroupHot is null once the view was destroyed before the result came.
                if (e == null && tagGroupHot != null) {
                    mHasLoadedOnce = true;
                    // The offset advances by the actual number returned. For example, skip 20
                    // returning 15 labels makes skipHot 35, and a tap at 35 that returns 0 resets
                    // it to 0 and reloads the first page.
                    skipHot += list.size();
                    if (list.size() == 0) { //如果查询不到临界点，重头再来一次
                        // The reset only happens when skip was above 0. An empty result at offset
                        // 0 means there are no labels at all, so reloading would just repeat the
                        // same empty query.
                        if (skip > 0) {
                            skipHot = 0;
                            loadHotData(skipHot);
                        }
                    } else {
                        List<String> tags = new ArrayList<>();
                        for (Label label : list) {
                            tags.add(label.getTag());
                        }
                        // setTags replaces the tags shown before, so each page fully replaces the
                        // previous one in the group.
                        tagGroupHot.setTags(tags);
                        tagGroupHot.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                            @Override
                            public void onTagClick(String tag) {
                                LabelWorkActivity.toActivity(getActivity(), tag);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 最新标签
     * @param skip
     */
    private void loadRecentData(int skip) {
        AVQuery<Label> query = AVQuery.getQuery(Label.class);
        // Newest labels are ordered by createdAt, latest first, paged with skip and DATA_NUM the
        // same way as the hot labels.
        query.orderByDescending("createdAt");
        query.setLimit(DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Label>() {
            @Override
            public void done(List<Label> list, AVException e) {
                if (e == null && tagGroupRecent != null) {
                    // Same offset rule as skipHot. Unlike the hot-label callback, this one leaves
                    // mHasLoadedOnce as it is.
                    skipRecent += list.size();
                    if (list.size() == 0) {//如果查询不到临界点，重头再来一次
                        if (skip > 0) {
                            skipRecent = 0;
                            loadRecentData(skipRecent);
                        }
                    } else {
                        List<String> tags = new ArrayList<>();
                        for (Label label : list) {
                            tags.add(label.getTag());
                        }
                        tagGroupRecent.setTags(tags);
                        tagGroupRecent.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                            @Override
                            public void onTagClick(String tag) {
                                LabelWorkActivity.toActivity(getActivity(), tag);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what the pending query callbacks test before
        // touching any view.
        ButterKnife.unbind(this);
        // A visible hint before the next view exists must not load too, or the first page is
        // counted twice and "换一批" skips one.
        isPrepared = false;
    }
}
