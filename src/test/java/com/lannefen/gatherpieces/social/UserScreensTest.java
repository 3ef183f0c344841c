/*
 * Drives the user-facing screens under Robolectric against the in-process backend: the user page's
 * follow button, the profile page's counts and fields, password change checks, profile editing
 * with avatar and birthday, feedback sending and the about page. Each test makes its users and
 * rows through the Social and Fixture helpers, starts the activity with an explicit Intent and
 * clicks its views. It then checks the shown text and toasts, and also the rows the backend holds
 * afterwards, so a screen that only looks right but saves nothing still fails. Where results come
 * from background saves or loads, settle or idle runs before the checks.
 */
package com.lannefen.gatherpieces.social;

import static com.lannefen.gatherpieces.main.Fixture.idle;
import static com.lannefen.gatherpieces.main.Fixture.save;
import static com.lannefen.gatherpieces.main.Fixture.settle;
import static com.lannefen.gatherpieces.social.Social.PASSWORD;
import static com.lannefen.gatherpieces.social.Social.click;
import static com.lannefen.gatherpieces.social.Social.host;
import static com.lannefen.gatherpieces.social.Social.open;
import static com.lannefen.gatherpieces.social.Social.rows;
import static com.lannefen.gatherpieces.social.Social.start;
import static com.lannefen.gatherpieces.social.Social.text;
import static com.lannefen.gatherpieces.social.Social.toast;
import static com.lannefen.gatherpieces.social.Social.user;
import static com.lannefen.gatherpieces.social.Social.work;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.AboutActivity;
import com.lannefen.gatherpieces.activity.FeedbackActivity;
import com.lannefen.gatherpieces.activity.UserEditActivity;
import com.lannefen.gatherpieces.activity.UserInfoActivity;
import com.lannefen.gatherpieces.activity.UserPasswordActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.bean.Feedback;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The user page, user info, password change, and from settings: edit, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * An explicit Intent with the Robolectric application as context, used by start(...) and by
     * buildActivity for the screens that read no extras.
     */
    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Sets the text directly, with no key events; the view under id must be an EditText or the
     * cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void userPageFollowsAndUnfollows() {
        // The followed user gets exactly one work, so the work counter must read 1.
        AVUser other = user("被关注的人");
        work(other, "他的作品", null);
        // The user made last is the one the follow is recorded for: the row is looked up by
        // fansUser = me, not by other.
        AVUser me = user("关注的人");
        Activity host = host();
        UserShowActivity.toActivity(host, other);
        UserShowActivity s = open(host);
        assertEquals("被关注的人", text(s, R.id.tv_username));
        assertEquals("1", text(s, R.id.tv_work_num));
        assertEquals("添加关注", text(s, R.id.btn_operation));

        // The first click follows: the label flips and exactly one FansAttention row with me as
        // fansUser must exist.
        click(s, s.findViewById(R.id.btn_operation));
        assertEquals("取消关注", text(s, R.id.btn_operation));
        assertEquals(1, rows(FansAttention.class, "fansUser", me).size());
        // The fans count is read from a second page opened after the follow, so it reflects the
        // stored row and not whatever s loaded when it opened.
        UserShowActivity.toActivity(host, other);
        assertEquals("1", text(open(host), R.id.tv_fans));

        // A second click on the same page unfollows, deleting the row again, so the count drops
        // back to 0.
        click(s, s.findViewById(R.id.btn_operation));
        assertEquals("添加关注", text(s, R.id.btn_operation));
        assertEquals(0, rows(FansAttention.class, "fansUser", me).size());
    }

    @Test
    public void userPageButtonWithNobodyLoggedInDoesNothing() {
        AVUser other = user("没登录时看的人");
        // Logging out leaves no current user, so the click must write no row with other as
        // attentionUser.
        AVUser.logOut();
        Activity host = host();
        UserShowActivity.toActivity(host, other);
        UserShowActivity s = open(host);
        click(s, s.findViewById(R.id.btn_operation));
        assertEquals(null, Social.next(s));
        assertEquals(0, rows(FansAttention.class, "attentionUser", other).size());
    }

    /** Its works counter shows the number of works only, never the number of likes. */
    @Test
    public void userInfoShowsFieldsAndCounts() {
        AVUser fan = user("资料的粉丝");
        AVUser u = user("资料主人");
        u.put("gender", "女");
        u.put("qq", "10001");
        save(u);
        work(u, "资料作品一", null);
        Work liked = work(u, "资料作品二", null);
        // Three likes, all on the second work, so the like count (3) differs from the work count
        // (2) and a counter showing likes would read 3.
        for (AVUser liker : asList(u, u, u)) {
            Like like = new Like();
            like.setUser(liker);
            like.setWork(liked);
            save(like);
        }
        // One row following u gives a fans count of 1; u follows nobody, so attention stays 0.
        FansAttention f = new FansAttention();
        f.setFansUser(fan);
        f.setAttentionUser(u);
        save(f);

        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class,
                intent(UserInfoActivity.class).putExtra("objectId", u.getObjectId())).create();
        // The watcher is attached after create() but before start(), so it records every value set
        // on tv_work from then on; expecting exactly ["2"] fails both on a wrong number and on a
        // counter set twice, for example first to 3 and then to 2.
        final List<String> works = new ArrayList<>();
        ((TextView) c.get().findViewById(R.id.tv_work)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                works.add(s.toString());
            }
        });
        c.start().resume().visible();
        UserInfoActivity s = c.get();
        // The counts come from backend loads, so they are read only after settle.
        settle(s);
        assertEquals(asList("2"), works);
        assertEquals("1", text(s, R.id.tv_fans));
        assertEquals("0", text(s, R.id.tv_attention));
        assertEquals("资料主人", text(s, R.id.tv_nickname));
        assertEquals("女", text(s, R.id.tv_gender));
        assertEquals("10001", text(s, R.id.tv_qq));
    }

    @Test
    public void passwordChecksEachFieldAndTheOldPassword() {
        final AVUser u = user("改密码的人");
        UserPasswordActivity s = start(UserPasswordActivity.class, intent(UserPasswordActivity.class));
        // Each row is old, new and repeated password, then the expected toast. The rows fill one
        // more field at a time, so empty fields are checked in order old, new, repeat; then come
        // the mismatch, new equal to old, and a wrong old password. Only the last row may succeed.
        String[][] cases = {
                {"", "", "", "请输入原密码"},
                {PASSWORD, "", "", "请输入新密码"},
                {PASSWORD, "new111", "", "请再次输入新密码"},
                {PASSWORD, "new111", "new222", "两次新密码输入不一致，请重新输入"},
                {PASSWORD, PASSWORD, PASSWORD, "原密码和新密码不能一样！"},
                {"wrong1", "new111", "new111", "原密码错误！"},
                {PASSWORD, "new111", "new111", "修改成功！"}};
        for (String[] k : cases) {
            type(s, R.id.et_old_password, k[0]);
            type(s, R.id.et_new_password, k[1]);
            type(s, R.id.et_again_password, k[2]);
            // Checked before every click, so none of the failing rows may close the screen; only
            // after the final success does isFinishing turn true.
            assertFalse(s.isFinishing());
            click(s, s.findViewById(R.id.btn_sure));
            assertEquals(k[3], toast());
        }
        assertTrue(s.isFinishing());
        AVUser.logOut();
        // The callback is empty on purpose: the login result is read from the current user once
        // idle has run it.
        AVUser.logInInBackground(u.getUsername(), "new111", new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
            }
        });
        idle();
        // Logging in again with new111 succeeding as the same user proves the change reached the
        // stored password, not just the screen.
        assertEquals(u.getObjectId(), AVUser.getCurrentUser().getObjectId());
    }

    @Test
    public void editSavesTheFieldsAndTheAvatarToTheUserRow() throws IOException {
        AVUser u = user("旧昵称");
        UserEditActivity s = start(UserEditActivity.class, intent(UserEditActivity.class));
        assertEquals("旧昵称", text(s, R.id.et_nickname));

        // The avatar click starts a picker; the test answers that started activity with RESULT_OK
        // and a file Uri of an 8x8 PNG written to the cache directory.
        click(s, s.findViewById(R.id.iv_avatar));
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        settle(s);

        type(s, R.id.et_nickname, "新昵称");
        type(s, R.id.et_signature, "新签名");
        ((RadioButton) s.findViewById(R.id.rb_female)).setChecked(true);
        type(s, R.id.et_qq, "12345");
        type(s, R.id.et_email, "new@mail.com");
        type(s, R.id.et_address, "杭州");
        click(s, s.findViewById(R.id.tv_birthday));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 is May and the label must read 1990-05-20.
        dialog.updateDate(1990, 4, 20);
        click(s, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-05-20", text(s, R.id.tv_birthday));
        click(s, s.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        assertTrue(s.isFinishing());

        // Read back from the store, not from u, so every check below proves the save wrote the
        // row; a non-null avatar URL means the picked file was uploaded too.
        AVObject row = rows(AVUser.class, "objectId", u.getObjectId()).get(0);
        assertNotNull(row.getAVFile("avatar").getUrl());
        for (String[] kv : new String[][]{{"nickname", "新昵称"}, {"signature", "新签名"}, {"gender", "女"},
                {"qq", "12345"}, {"email", "new@mail.com"}, {"address", "杭州"}}) {
            assertEquals(kv[1], row.getString(kv[0]));
        }
        // The birthday is stored as a Date and formatted with the same pattern to compare.
        assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd").format((Date) row.get("birthday")));
    }

    @Test
    public void feedbackSavesANonEmptyText() {
        AVUser u = user("反馈的人");
        FeedbackActivity s = start(FeedbackActivity.class, intent(FeedbackActivity.class));
        // Sending with empty content must only toast; the single row found after the second send
        // shows the empty attempt stored nothing.
        click(s, s.findViewById(R.id.btn_send));
        assertEquals("请输入反馈内容", toast());
        type(s, R.id.et_content, "希望增加夜间模式");
        click(s, s.findViewById(R.id.btn_send));
        List<AVObject> stored = rows(Feedback.class, "user", u);
        assertEquals(1, stored.size());
        assertEquals("希望增加夜间模式", stored.get(0).getString("content"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity s = start(AboutActivity.class, intent(AboutActivity.class));
        // Fixed name and version strings the page shows.
        assertEquals("图文作品", text(s, R.id.tv_app_name));
        assertEquals("版本 1.0", text(s, R.id.tv_version));
    }
}
