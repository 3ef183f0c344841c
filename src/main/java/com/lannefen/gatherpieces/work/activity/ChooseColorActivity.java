/*
 * Shows a colour wheel with saturation-value and opacity bars, starting from the colour string the
 * caller passes, and returns the picked colour as an int extra. getData parses the incoming string
 * into backgroundColor, and initPickerView links the bars and seeds the wheel from it. The change
 * listener then keeps backgroundColor up to date, and complete() sends it back, or closes with no
 * result if it is still null.
 */
package com.lannefen.gatherpieces.work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.work.adapter.BackgroundColorAdapter;

public class ChooseColorActivity extends BaseSwipeBackActivity {
  @Bind(R.id.navbar_title) TextView navbarTitle;
  @Bind(R.id.svbar) SVBar svbar;
  @Bind(R.id.picker) ColorPicker picker;
  @Bind(R.id.opacitybar) OpacityBar opacitybar;

  private Integer backgroundColor;
  private BackgroundColorAdapter backgroundColorAdapter;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_color);
    ButterKnife.bind(this);

    navbarTitle.setText("背景颜色");
    getData();
    initPickerView();
  }

  private void initPickerView() {
    // Attaching the bars lets them adjust the wheel's colour, so changes made on a bar also reach
    // the listener below.
    picker.addSVBar(svbar);
    picker.addOpacityBar(opacitybar);

    // Without a numeric incoming colour, backgroundColor stays null until the user changes the
    // colour.
    if (backgroundColor != null) {
      picker.setColor(backgroundColor);
    }

    picker.setShowOldCenterColor(false);
    picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
      @Override public void onColorChanged(int color) {
        // Holds the latest picked color, which complete() returns. Kept opaque, so its decimal
        // text starts with "-", which is how readers tell a colour from a path.
        backgroundColor = color | 0xFF000000;
      }
    });
  }

  @OnClick(R.id.btn_back) public void back() {
    finish();
    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
  }

  @OnClick(R.id.btn_complete) public void complete() {
    // Null means the input did not parse and the user changed nothing; the caller then sees no
    // RESULT_OK and keeps its current background.
    if (backgroundColor == null) {
      Toast.makeText(this, "设置背景颜色失败", Toast.LENGTH_SHORT).show();
      finish();
      overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    } else {
      Intent intent = new Intent();
      // Sent as an int under "color"; ChooseBackgroundActivity stores it as decimal text.
      intent.putExtra("color", backgroundColor);
      setResult(RESULT_OK, intent);
      finish();
      overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }
  }

  private void getData() {
    Intent intent = getIntent();
    String background = intent.getStringExtra("color");
    try {
      // A URL, a file path or a missing extra all fail to parse and leave the value null, while a
      // stored colour such as "-65536" parses back to the same int.
      backgroundColor = Integer.parseInt(background);
    } catch (Exception e) {
      e.printStackTrace();
      backgroundColor = null;
    }
  }
}
