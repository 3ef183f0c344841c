/*
 * Lets the user choose a background, either a local photo, a network picture or a solid colour,
 * and shows a preview before returning the choice to the caller. The choice lives in the single
 * string field background. It is read from the incoming intent, replaced by each picker's result
 * in onActivityResult, and sent back by complete(), while back() finishes without a result. A
 * local photo passes through three screens in order: the system chooser, the UCrop screen and then
 * ResultActivity, which hands back the final file path.
 */
package com.lannefen.gatherpieces.work.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ChooseBackgroundActivity extends BaseSwipeBackActivity {
  /**
   * File name in the cache dir that every crop is written to.
   */
  private static final String IMAGE_NAME = "background";
  /**
   * These request codes tell onActivityResult which screen is returning; the crop step itself
   * comes back under UCrop.REQUEST_CROP instead.
   */
  private static final int REQUEST_LOCAL_PICTURE = 1;
  private static final int REQUEST_NET_PICTURE = 2;
  private static final int REQUEST_COLOR = 3;
  private static final int REQUEST_CROP_PIC = 4;
  @Bind(R.id.iv_picture) ImageView ivPicture;
  @Bind(R.id.tv_picture) TextView tvPicture;
  @Bind(R.id.navbar_title) TextView navbarTitle;
  /**
   * Null means no background. Otherwise it holds a URL, a decimal colour or a file path, decoded
   * by setupBackground.
   */
  private String background;
  private Uri mDestinationUri;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_background);
    ButterKnife.bind(this);
    // Built before any picker can start, because startCropActivity passes it as the crop
    // destination.
    mDestinationUri = Uri.fromFile(new File(getCacheDir(), IMAGE_NAME));
    navbarTitle.setText("背景");
    // getData has to run first so that setupBackground previews the value that came in.
    getData();
    setupBackground();
  }

  /**
   * Clears the choice, so complete() will return a null background extra.
   */
  private void cancelBackground() {
    background = null;
    ivPicture.setVisibility(View.GONE);
    tvPicture.setVisibility(View.VISIBLE);
  }

  private void setupBackground() {
    if (background != null) {
      // The kind is told by the prefix. Text starting with "http" is loaded as a URL, text
      // starting with "-" is parsed as a colour, and anything else is treated as a file path.
      if (background.startsWith("http")) {
        //网络图片
        Picasso.with(this).load(background).into(ivPicture);
      } else if (background.startsWith("-")) {
        //颜色
        int color = Integer.parseInt(background);
        int[] colors = new int[1];
        colors[0] = color;
        // The colour text is the decimal form of an opaque ARGB int, which is negative. For
        // example, opaque red 0xFFFF0000 is stored as "-65536" and parses back to the same int. A
        // one-pixel bitmap of that colour becomes the preview.
        Bitmap bitmap = Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.RGB_565);
        ivPicture.setImageBitmap(bitmap);
      } else {
        //本地图片
        Picasso.with(this).load("file:///" + background).into(ivPicture);
      }
      tvPicture.setVisibility(View.GONE);
      ivPicture.setVisibility(View.VISIBLE);
    } else {
      tvPicture.setVisibility(View.VISIBLE);
      ivPicture.setVisibility(View.GONE);
    }
  }

  private void getData() {
    Intent intent = getIntent();
    background = intent.getStringExtra("background");
  }

  /**
   * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
   */
  @OnClick(R.id.btn_back) public void back() {
    this.finish();
    this.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
  }

  @OnClick({ R.id.tv_picture, R.id.iv_picture }) public void showDialog() {
    String[] items = { "本地图片", "网络图片", "颜色", "取消背景", "取消" };
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_text_item, items);
    // The listener works by list position, so the items must stay in the same order as these
    // branches: 0 is gallery, 1 network, 2 colour and 3 clear. Position 4 only dismisses the
    // dialog.
    DialogPlus dialog = DialogPlus.newDialog(this).setAdapter(adapter).setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        if (position == 0) {
          pickFromGallery();
        }
        if (position == 1) {
          //选择网络图片
          Intent intent = new Intent(ChooseBackgroundActivity.this, ChoosePictureActivity.class);
          startActivityForResult(intent, REQUEST_NET_PICTURE);
          overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        }
        if (position == 2) {
          //颜色
          chooseColor();
        }
        if (position == 3) {
          cancelBackground();
        }
        dialog.dismiss();
      }
    }).create();
    dialog.show();
  }

  private void chooseColor() {
    Intent intent = new Intent(ChooseBackgroundActivity.this, ChooseColorActivity.class);
    // Passes the current value so the colour screen can start from it; that screen treats any
    // non-numeric value, such as a URL or path, as no colour.
    intent.putExtra("color", background);
    startActivityForResult(intent, REQUEST_COLOR);
    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
  }

  @OnClick(R.id.btn_complete) public void complete() {
    Intent data = new Intent();
    // May be null, after cancelBackground or when no background came in.
    data.putExtra("background", background);
    setResult(RESULT_OK, data);
    ChooseBackgroundActivity.this.finish();
    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_LOCAL_PICTURE && resultCode == RESULT_OK) {
      //选择本地图片
      Uri selectedUri = data.getData();
      if (selectedUri != null) {
        // The picked image is not used as-is: it is cropped first, and the background changes only
        // when ResultActivity returns a path.
        startCropActivity(data.getData());
      } else {
        ToastUtil.show("不能获取选择的图片");
      }
    }
    if (requestCode == REQUEST_NET_PICTURE && resultCode == RESULT_OK) {
      //选择网络图片
      String url = data.getStringExtra("url");
      // A URL from ChoosePictureActivity replaces the background directly, with no crop step.
      background = url;
      Picasso.with(this).load(url).into(ivPicture);
      ivPicture.setVisibility(View.VISIBLE);
      tvPicture.setVisibility(View.GONE);
    }
    if (requestCode == REQUEST_COLOR && resultCode == RESULT_OK) {
      //选择颜色
      int color = data.getIntExtra("color", Color.WHITE);
      // White is the fallback when the extra is missing, and as -1 it still starts with "-".
      // Stored as decimal text so it fits the same field as URLs and paths.
      background = "" + color;
      //设置背景颜色
      int[] colors = new int[1];
      colors[0] = color;
      Bitmap bitmap = Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.RGB_565);
      ivPicture.setImageBitmap(bitmap);

      ivPicture.setVisibility(View.VISIBLE);
      tvPicture.setVisibility(View.GONE);
    }
    // A cancelled crop matches neither branch below and leaves the background unchanged.
    if (requestCode == UCrop.REQUEST_CROP) {
      //截取图片
      if (resultCode == RESULT_OK) {
        handleCropResult(data);
      }
      if (resultCode == UCrop.RESULT_ERROR) {
        handleCropError(data);
      }
    }
    // Last step of the local-photo path: the "path" extra from ResultActivity becomes the
    // background.
    if (requestCode == REQUEST_CROP_PIC && resultCode == RESULT_OK) {
      //选择截图
      String path = data.getStringExtra("path");
      this.background = path;
      Picasso.with(this).load("file:///" + path).into(ivPicture);
      ivPicture.setVisibility(View.VISIBLE);
      tvPicture.setVisibility(View.GONE);
    }
  }

  private void pickFromGallery() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    // Wrapping the intent in a chooser lets the user pick any app that can return an openable
    // image.
    startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_LOCAL_PICTURE);
    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
  }

  private void startCropActivity(@NonNull Uri uri) {
    UCrop.Options options = new UCrop.Options();
    options.setCompressionFormat(Bitmap.CompressFormat.WEBP);
    // WEBP output and the width and height cap from Constant limit the cropped file. start() makes
    // UCrop report back to this activity's onActivityResult.
    UCrop.of(uri, mDestinationUri).withOptions(options).withMaxResultSize(Constant.PICTURE_CROP_WIDTH, Constant.PICTURE_CROP_HEIGHT).start(ChooseBackgroundActivity.this);
  }

  private void handleCropResult(@NonNull Intent result) {
    // A null output shows a toast and leaves the background unchanged.
    final Uri resultUri = UCrop.getOutput(result);
    if (resultUri != null) {
      Intent intent = new Intent(ChooseBackgroundActivity.this, ResultActivity.class);
      intent.setData(resultUri);
      startActivityForResult(intent, REQUEST_CROP_PIC);
    } else {
      ToastUtil.show("不能获取选择的图片");
    }
  }

  private void handleCropError(@NonNull Intent result) {
    // Shows the error's message as it is, falling back to a generic message when there is no error
    // object.
    final Throwable cropError = UCrop.getError(result);
    if (cropError != null) {
      ToastUtil.show(cropError.getMessage());
    } else {
      ToastUtil.show("未知的错误");
    }
  }
}
