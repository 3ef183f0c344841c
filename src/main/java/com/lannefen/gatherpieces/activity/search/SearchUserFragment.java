package com.lannefen.gatherpieces.activity.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.adapter.UserAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索用户（昵称或用户名包含关键字）
 */
public class SearchUserFragment extends BaseFragment {
    private static SearchUserFragment fragment;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    private List<AVUser> users = new ArrayList<>();
    private UserAdapter adapter;
    private String keyword;
    private int skip = 0;

    public static SearchUserFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchUserFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, view);
        adapter = new UserAdapter(getActivity(), users);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserShowActivity.toActivity(getActivity(), users.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadData(true);
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        skip = 0;
        loadData(false);
    }

    private void loadData(final boolean loadMore) {
        // 还没有搜索过时不加载更多
        if (keyword == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        AVQuery<AVUser> nicknameQuery = AVUser.getQuery();
        nicknameQuery.whereContains("nickname", keyword);
        AVQuery<AVUser> usernameQuery = AVUser.getQuery();
        usernameQuery.whereContains("username", keyword);
        AVQuery<AVUser> query = AVQuery.or(Arrays.asList(nicknameQuery, usernameQuery));
        query.orderByDescending("updatedAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<AVUser>() {
            @Override
            public void done(List<AVUser> list, AVException e) {
                if (e == null) {
                    if (!loadMore) {
                        users.clear();
                        recyclerView.setNumberBeforeMoreIsCalled(Constant.DATA_NUMBER_BEFORE_MORE);
                    } else if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    skip += list.size();
                    users.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
