/*
 * User search page with one shared instance: createQuery finds users whose nickname or username
 * contains the keyword, most recently updated first, and a tapped row opens that user's page.
 */
package com.lannefen.gatherpieces.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.adapter.UserAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;

import java.util.Arrays;

/**
 * 搜索用户（昵称或用户名包含关键字）
 */
public class SearchUserFragment extends SearchListFragment<AVUser> {
    /**
     * Reused by every getInstance call.
     */
    private static SearchUserFragment fragment;

    public static SearchUserFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchUserFragment();
        }
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        UserAdapter adapter = new UserAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserShowActivity.toActivity(getActivity(), items.get(position));
            }
        });
        return adapter;
    }

    @Override
    protected AVQuery<AVUser> createQuery(String keyword) {
        AVQuery<AVUser> nicknameQuery = AVUser.getQuery();
        nicknameQuery.whereContains("nickname", keyword);
        AVQuery<AVUser> usernameQuery = AVUser.getQuery();
        usernameQuery.whereContains("username", keyword);
        // or combines the two filters, so a user matches if either field contains the keyword and
        // appears once even when both do; the sort here and the paging set by SearchListFragment
        // apply to the combined query.
        AVQuery<AVUser> query = AVQuery.or(Arrays.asList(nicknameQuery, usernameQuery));
        query.orderByDescending("updatedAt");
        return query;
    }
}
