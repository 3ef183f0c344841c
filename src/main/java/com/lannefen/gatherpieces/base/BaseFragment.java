/*
 * Base for the app's fragments, handing them the logged-in backend user.
 */
package com.lannefen.gatherpieces.base;

import android.support.v4.app.Fragment;

import com.avos.avoscloud.AVUser;

public class BaseFragment extends Fragment {

    public AVUser getCurrentUser() {
        return AVUser.getCurrentUser();
    }
}
