/*
 * Edits the current user's profile. onCreate fills the form from the user object and keeps the
 * stored birthday. Tapping the avatar opens the system content picker, and the picked image is
 * copied to a cache file and saved to the user right away; tapping the birthday opens a date
 * dialog. The save button writes the other fields to the same user object and saves it in the
 * background, closing the screen on success. The user and birthday fields carry state between
 * these callbacks.
 */
package com.lannefen.gatherpieces.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 编辑当前用户的信息：头像（从相册选取）、昵称、签名、性别、生日、QQ、邮箱、地址
 */
public class UserEditActivity extends BaseSwipeBackActivity {
    /**
     * Request code that lets onActivityResult tell the avatar pick apart from other results.
     */
    private static final int REQUEST_AVATAR = 1;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.et_signature)
    EditText etSignature;
    @Bind(R.id.rb_male)
    RadioButton rbMale;
    @Bind(R.id.rb_female)
    RadioButton rbFemale;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.et_qq)
    EditText etQq;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_address)
    EditText etAddress;

    /**
     * The user being edited, taken from getCurrentUser in onCreate; both the avatar upload and
     * save write to this object.
     */
    private AVUser user;
    /**
     * Birthday shown in the form, null until the user has one stored or picks one; save writes it
     * only when it is non-null.
     */
    private Date birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        ButterKnife.bind(this);
        navbarTitle.setText("编辑资料");

        user = getCurrentUser();
        UserUtil.setAvatar(this, user, ivAvatar);
        UserUtil.setNickname(user, etNickname);
        UserUtil.setSignature(user, etSignature);
        UserUtil.setBirthday(user, tvBirthday);
        UserUtil.setQq(user, etQq);
        UserUtil.setEmail(user, etEmail);
        UserUtil.setAddress(user, etAddress);
        // Each radio is checked only on an exact match, so a gender that is unset or has another
        // value leaves both unchecked.
        rbMale.setChecked("男".equals(user.get("gender")));
        rbFemale.setChecked("女".equals(user.get("gender")));
        birthday = (Date) user.get("birthday");
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @OnClick(R.id.iv_avatar)
    public void pickAvatar() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_AVATAR);
    }

    @OnClick(R.id.tv_birthday)
    public void chooseBirthday() {
        // The dialog opens on the stored or last picked birthday, or on today's date when none is
        // set.
        Calendar calendar = Calendar.getInstance();
        if (birthday != null) {
            calendar.setTime(birthday);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear zeroes the time fields, so the saved date is midnight local time.
                // DatePicker months start at 0 like Calendar's, so month passes through unchanged.
                // Example: year 1995, month 5, day 3 is June 3 and displays as 1995-06-03.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                birthday = picked.getTime();
                tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(birthday));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The picked picture is copied to the cache folder and saved with the user as the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            AVFile avatarFile;
            try {
                // The copy goes to a fixed name in the cache folder, so each new pick overwrites
                // the previous file.
                File file = new File(getCacheDir(), "avatar.jpg");
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // Reads up to 8192 bytes at a time and writes exactly the count read, stopping
                // when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                avatarFile = AVFile.withAbsoluteLocalPath(file.getName(), file.getAbsolutePath());
            } catch (IOException e) {
                Toast.makeText(this, "不能获取选择的图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog stays up until the save callback runs; on success the avatar view is
            // reloaded from the user object.
            showLoadingDialog();
            // Saving the user uploads the new file first.
            user.put("avatar", avatarFile);
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    dismissLoadingDialog();
                    if (e == null) {
                        UserUtil.setAvatar(UserEditActivity.this, user, ivAvatar);
                    } else {
                        Toast.makeText(UserEditActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_save)
    public void save() {
        // Nickname, signature, QQ and address are always written, as an empty string when left
        // blank. Gender, birthday and email are written only when set, so a blank email keeps the
        // stored one and gender stays unchanged when neither radio is checked.
        user.put("nickname", etNickname.getText().toString().trim());
        user.put("signature", etSignature.getText().toString().trim());
        if (rbMale.isChecked() || rbFemale.isChecked()) {
            user.put("gender", rbMale.isChecked() ? "男" : "女");
        }
        if (birthday != null) {
            user.put("birthday", birthday);
        }
        user.put("qq", etQq.getText().toString().trim());
        String email = etEmail.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            user.setEmail(email);
        }
        user.put("address", etAddress.getText().toString().trim());
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Toast.makeText(UserEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // back finishes this screen only after the server confirms the save; on
                    // failure the form stays open with its edits.
                    back();
                } else {
                    Toast.makeText(UserEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
