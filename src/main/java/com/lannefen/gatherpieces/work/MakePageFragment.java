/*
 * Hosts an editable page canvas and drives the image pick, crop and import flow for it.
 * onCreateView builds a CanvasLayout, and setupUI then restores the page's saved items through a
 * delayed Handler message and applies the page background. addText, addImage and replaceImage
 * change the canvas, and saveData writes its items back into the Page. Adding or replacing an
 * image passes through the gallery chooser, UCrop and ResultActivity, each returning through
 * onActivityResult, with REQUEST_PIC and shapeType carried in fields across the steps. The Page
 * must be set through setPage before the view is created, since INIT_VIEW reads it without a null
 * check.
 */
package com.lannefen.gatherpieces.work;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.activity.ResultActivity;
import com.lannefen.gatherpieces.work.view.CanvasLayout;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateImageView;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

/**
 * Description : page制作片段
 */

public class MakePageFragment extends BaseFragment {
    public static final String TAG = "MakePageFragment";
    private static final String IMAGE_NAME = "image";
    /**
     * Holds the code of the current pick, REQUEST_SELECT_PIC or REQUEST_REPLACE_PIC; it is read
     * again when ResultActivity returns, to decide between adding a new image and replacing the
     * focused one.
     */
    private int REQUEST_PIC;
    private static final int REQUEST_SELECT_PIC = 1;
    private static final int REQUEST_REPLACE_PIC = 2;
    /**
     * Must differ from the two pick codes, because onActivityResult tests each request code in
     * separate if blocks.
     */
    private static final int REQUEST_CROP_PIC = 3;

    private Page page;
    private CanvasLayout canvasLayout;
    /**
     * Shape chosen in addImage, kept until the ResultActivity result arrives so that addImageView
     * can use it.
     */
    private int shapeType;
    private Bitmap backgroundBitmap;
    public static final int INIT_VIEW = 1;
    public static final int SET_BACKGROUND = 2;
    /**
     * Fixed cache file that every crop writes to, so each crop overwrites the previous output.
     */
    private Uri mDestinationUri;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDestinationUri=Uri.fromFile(new File(getActivity().getCacheDir(), IMAGE_NAME));
        canvasLayout = new CanvasLayout(getActivity());
        canvasLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return canvasLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUI(canvasLayout);
    }
    public void addText() {
        canvasLayout.addTextView("");
        // onFocusView is read 200 ms after the empty text view is added rather than at once, so
        // the edit dialog opens on whatever view holds focus at that moment.
        canvasLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                canvasLayout.onFocusView.showEditDialog();
            }
        }, 200);
    }

    public void addImage(int shapeType) {
        this.shapeType = shapeType;
        REQUEST_PIC = REQUEST_SELECT_PIC;
        pickFromGallery(REQUEST_PIC);
    }

    public void replaceImage() {
        REQUEST_PIC = REQUEST_REPLACE_PIC;
        pickFromGallery(REQUEST_PIC);
    }

    /**
     * Handler built without a Looper argument, so it binds to the thread that constructs the
     * fragment; the download thread posts SET_BACKGROUND here so that the drawable is applied on
     * that thread rather than on the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_VIEW:
                    // A page without saved items is left as an empty canvas.
                    if (page.getDatas() != null) {
                        canvasLayout.initView(page.getDatas(), canvasLayout);
                    }
                    break;
                case SET_BACKGROUND:
                    if (backgroundBitmap != null)
                        canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                    break;
            }
        }
    };

    public void setupUI(CanvasLayout canvasLayout) {
        // INIT_VIEW is posted 100 ms later rather than handled at once, so the saved items are
        // added after view creation has returned.
        handler.sendEmptyMessageDelayed(INIT_VIEW, 100);
        setupBackground();
    }

    public void setupBackground() {
        if (page != null) {
            final String background = page.getBackground();
            if (background != null) {
                // Background strings come in three forms. An http URL is downloaded on a new
                // thread because Picasso's get() blocks. A string starting with - is parsed as a
                // packed ARGB color int, for example -16777216 is 0xFF000000, opaque black.
                // Anything else is taken as a local file path and decoded directly into a
                // BitmapDrawable.
                if (background.startsWith("http")) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The image is resized and center-cropped to the screen size in
                                // RGB_565, which uses two bytes per pixel instead of four.
                                backgroundBitmap = Picasso.with(getContext()).load(background)
                                        .resize(App.screenWidth, App.screenHeight)
                                        .centerCrop().config(Bitmap.Config.RGB_565).get();
                                handler.sendEmptyMessage(SET_BACKGROUND);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else if (background.startsWith("-")) {
                    canvasLayout.setBackgroundColor(Integer.parseInt(background));
                } else {
                    canvasLayout.setBackgroundDrawable(new BitmapDrawable(background));
                }
            }
        }
    }

    public void saveData() {
        // Edits made on the canvas reach the Page only when this copies them over.
        page.setDatas(canvasLayout.getAllData());
    }

    public void playAnims() {
        // Views are hidden first so that the animations start from an invisible state.
        canvasLayout.hideViews();
        canvasLayout.playAnims();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the chosen image is sent on to UCrop, while a pick that did not return
        // RESULT_OK is ignored.
        if (requestCode == REQUEST_PIC) {
            if (resultCode == getActivity().RESULT_OK) {
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCropActivity(data.getData());
                } else {
                    ToastUtil.show("不能获取选择的图片");
                }
            }
        }
        // UCrop result: success continues to ResultActivity, and RESULT_ERROR reports the crop
        // error.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == getActivity().RESULT_OK) {
                handleCropResult(data);
            }
            if (resultCode == UCrop.RESULT_ERROR) {
                handleCropError(data);
            }
        }
        if (requestCode == REQUEST_CROP_PIC) {
            if (resultCode == getActivity().RESULT_OK) {
                String path = data.getStringExtra("path");
                Log.d(TAG, "返回的图片路径" + path);
                // REQUEST_PIC still holds the code set by addImage or replaceImage. It chooses
                // between adding a new image at 40, 40 with the saved shapeType and swapping the
                // path of the focused image.
                if (REQUEST_PIC == REQUEST_SELECT_PIC) {
                    canvasLayout.addImageView(path, 40, 40, shapeType);

                } else if (REQUEST_PIC == REQUEST_REPLACE_PIC) {
                    // Replacing needs the focused view to be an image view; otherwise the returned
                    // path is dropped with a toast.
                    if (canvasLayout.onFocusView instanceof MoveScaleRotateImageView) {
                        MoveScaleRotateImageView moveScaleRotateImageView = (MoveScaleRotateImageView) canvasLayout.onFocusView;
                        moveScaleRotateImageView.getImageData().setPath(path);
                        // The path stored in the view's data is updated and the shown bitmap
                        // reloaded from the file, so a later saveData writes the new path.
                        Picasso.with(getContext()).load("file:///" + path).into(moveScaleRotateImageView.targetView);
                        moveScaleRotateImageView.targetView.invalidate();

                    } else {
                        ToastUtil.show("程序出错，当前获得焦点的不是图片控件");
                    }
                }
            }
        }
    }

    /**
     * Opens the system chooser to pick an image.
     */
    private void pickFromGallery(int requestCode) {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE restricts the chooser to images that can be
        // opened as a stream.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), requestCode);
    }

    /**
     * Sends the crop request with customized options.
     *
     * @param sourceUri Uri of the image that will be cropped
     */
    private void startCropActivity(@NonNull Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        // The output is WEBP, capped at 960 by 540 and written to mDestinationUri; passing this
        // fragment to start makes the result arrive in this fragment's onActivityResult.
        options.setCompressionFormat(Bitmap.CompressFormat.WEBP);
        UCrop.of(sourceUri, mDestinationUri)
                .withOptions(options)
                .withMaxResultSize(960, 540)
                .start(getContext(), this);
    }

    /**
     * Passes the cropped image to ResultActivity.
     *
     * @param data result intent of the crop activity
     */
    private void handleCropResult(@NonNull Intent data) {

        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            Intent intent = new Intent(getContext(), ResultActivity.class);
            intent.setData(resultUri);
            // ResultActivity's answer comes back under REQUEST_CROP_PIC with a path extra, which
            // onActivityResult reads.
            startActivityForResult(intent,REQUEST_CROP_PIC);
        } else {

            ToastUtil.show("不能获取选择的图片");
        }
    }

    /**
     * Logs and shows the crop error.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        // When UCrop supplies no Throwable, a generic unknown-error toast is shown instead.
        if (cropError != null) {
            Log.e(TAG,"handleCropError: ",cropError);
            ToastUtil.show(cropError.getMessage());

        } else {
            ToastUtil.show("未知的错误");

        }
    }

}
