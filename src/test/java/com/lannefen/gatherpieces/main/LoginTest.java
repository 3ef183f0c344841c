/*
 * Runs the login screen as the app's start screen: it registers a new account and logs in with it,
 * then tries an empty and a wrong password. fill types the credentials and presses login, and
 * click settles the screen afterwards so that backend callbacks have run. The app's toasts use
 * their own view, so toast() reads the text from that view's tv_msg field. The last test calls
 * ToastUtil directly to check how a plain exception's message is shown. tearDown ends every screen
 * the test started.
 */
package com.lannefen.gatherpieces.main;

import static com.lannefen.gatherpieces.main.Fixture.click;
import static com.lannefen.gatherpieces.main.Fixture.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.LoginActivity;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.activity.RegisterActivity;
import com.lannefen.gatherpieces.util.ToastUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start at the launcher: register, log in, and a wrong or missing password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        Fixture.destroyAll();
    }

    /**
     * Both fields are set on each call. An empty string therefore clears what an earlier call
     * typed.
     */
    private static void fill(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_login);
    }

    private static String toast() {
        // The latest toast carries a custom view, so the text is read from its tv_msg TextView and
        // not from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void registerThenLogIn() {
        // With no current user, the launcher stays on the login screen instead of handing over to
        // the main screen.
        AVUser.logOut();
        LoginActivity login = Fixture.build(LoginActivity.class, null);
        click(login, R.id.btn_register);
        // Builds the screen named by the intent that the register button started, and settles it.
        RegisterActivity register = Fixture.start(login);
        ((EditText) register.findViewById(R.id.et_username)).setText("reg@mail.com");
        ((EditText) register.findViewById(R.id.et_nickname)).setText("新人");
        ((EditText) register.findViewById(R.id.et_password1)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_password2)).setText("secret1");
        click(register, R.id.btn_register);
        // the success dialog's button returns to the login screen
        click(register, R.id.btn_login);
        assertTrue(register.isFinishing());

        // Logged out again, so the current user checked below comes from this login and not from
        // the registration.
        AVUser.logOut();
        fill(login, "reg@mail.com", "secret1");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The nickname typed at registration is read back from the user that the login made
        // current.
        assertEquals("新人", AVUser.getCurrentUser().get("nickname"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldSaysSo() {
        // The account exists, so the second attempt below fails because of the password, not
        // because of an unknown user.
        Fixture.signUp("wrong@mail.com", "right1", "");
        AVUser.logOut();
        LoginActivity login = Fixture.build(LoginActivity.class, null);
        // An empty password gets its own message, different from the one for a wrong password.
        fill(login, "wrong@mail.com", "");
        assertEquals("密码不能为空!", toast());
        fill(login, "wrong@mail.com", "wrong1");
        assertEquals("登录失败，邮箱或密码错误!", toast());
        // After both failures no screen was started and nobody is logged in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AVUser.getCurrentUser());
    }

    @Test
    public void anErrorWithAPlainMessageIsShownAsItIs() {
        // A plain Exception is shown with its message unchanged, with nothing added or reworded.
        ToastUtil.showError(new Exception("连接超时"));
        assertEquals("连接超时", toast());
    }
}
