/*
 * Shows one image at full size. newInstance keeps the url in the fragment's arguments Bundle, and
 * onCreateView inflates an ImageView layout and has Picasso load that url into it asynchronously.
 */
package com.lannefen.gatherpieces.work.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.squareup.picasso.Picasso;

/**
 * 显示一张完整的图片(页面切换效果的预览页)
 */
public class ImageFragment extends BaseFragment {
    private static final String ARG_URL = "url";

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be an ImageView or this cast throws; attachToRoot is false
        // because the fragment manager adds the returned view itself.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_image, container, false);
        // The url is read from the arguments, which Android restores when it recreates the
        // fragment, so the fragment must be built through newInstance or getArguments() is null
        // here.
        Picasso.with(getActivity()).load(getArguments().getString(ARG_URL)).into(imageView);
        return imageView;
    }
}
