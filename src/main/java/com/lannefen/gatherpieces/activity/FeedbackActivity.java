/*
 * Sends the typed text as a Feedback object with the current user attached and closes the screen
 * once the save succeeds. Blank input is rejected before anything is sent.
 */
package com.lannefen.gatherpieces.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.Feedback;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseSwipeBackActivity {
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        navbarTitle.setText("意见反馈");
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @OnClick(R.id.btn_send)
    public void send() {
        // Trimming first means input made only of spaces or newlines counts as empty.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Feedback feedback = new Feedback();
        feedback.setContent(content);
        // Unlike CommentActivity.send there is no sign-in check here; whatever getCurrentUser
        // returns is stored as the user.
        feedback.setUser(getCurrentUser());
        feedback.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success, so after a failed save the text stays in
                    // the box and can be sent again.
                    back();
                } else {
                    Toast.makeText(FeedbackActivity.this, "提交反馈失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
