/*
 * Drives the account screens end to end under Robolectric, against the server the base test
 * provides. Each test starts an activity, types into its fields and taps its buttons. Checks made
 * on the device are asserted at once through the latest toast. Checks that need a server reply
 * wait for a toast or for the next started activity. startNext chains screens by rebuilding the
 * activity each screen fires from that same intent. Login state is read through App.getGuid, which
 * is empty when logged out.
 */
package com.android.mediaplanet.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.login.activity.RegisterActivity;
import com.android.mediaplanet.login.activity.RegisterTwoActivity;
import com.android.mediaplanet.login.activity.RetrievePWActivity;
import com.android.mediaplanet.login.activity.RetrievePWTwoActivity;
import com.android.mediaplanet.login.activity.UserAgreementActivity;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.me.activity.ChangePwd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, logging in and managing the password (issue 6: J04-J11). */
public class AccountJobsTest extends ServerTest {

    /**
     * Application context used to build the first intent of each test and to read the shared
     * preferences the app writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces the text of an EditText found by id; the cast fails if the id names another kind of
     * view.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to taps when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fails if the screen opened a different activity; the new one is built from the very intent
     * that was fired, so extras such as the phone number reach it.
     */
    private <T extends Activity> T startNext(Activity from, Class<T> type) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Waits for the screen to start its next activity (after a reply from the server). */
    private static Intent nextStarted(final Activity from) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the condition stores it;
        // polling again afterwards would give null.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the newest toast is compared, so the wait ends as soon as a toast with this text is
        // the latest one.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the login screen and returns the main tabs it opens. */
    private MainActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        type(login, R.id.ed_phone_number, phone);
        type(login, R.id.et_pass_word, password);
        tap(login.findViewById(R.id.btn_login));
        // Returns only once the server accepts the credentials and the main tabs are started.
        return startNext(login, MainActivity.class);
    }

    @Test
    public void registerStepOneSendsCodeWithCountdown() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        tap(login.findViewById(R.id.tv_quick_register));
        RegisterActivity register = startNext(login, RegisterActivity.class);

        // A seven-digit number is refused on the device with a toast, before any request is sent.
        type(register, R.id.et_register_phone, "1381234");
        tap(register.findViewById(R.id.btn_register_next));
        assertEquals(register.getString(R.string.input_right_phone_num), ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_phone, "13812345678");
        tap(register.findViewById(R.id.img_user_agreement));
        Button next = (Button) register.findViewById(R.id.btn_register_next);
        assertTrue(next.isEnabled());
        tap(next);
        // Right after the tap the button shows a countdown from 59 seconds and is disabled, so a
        // second code cannot be requested meanwhile.
        assertEquals("59s后重新获取", next.getText().toString());
        assertFalse(next.isEnabled());
        Intent two = nextStarted(register);
        assertEquals(RegisterTwoActivity.class.getName(), two.getComponent().getClassName());
        // The number reaches the second step under the KEY_PHONE extra.
        assertEquals("13812345678", two.getStringExtra("KEY_PHONE"));
    }

    @Test
    public void registrationAgreementIsShown() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, new Intent(context, RegisterActivity.class));
        tap(register.findViewById(R.id.ll_agreement));
        UserAgreementActivity agreement = startNext(register, UserAgreementActivity.class);
        final TextView text = (TextView) agreement.findViewById(R.id.tv_user_agreement);
        // The agreement is filled in after a server reply, so its text is read only after the
        // wait.
        waitUntil(() -> text.length() > 0);
        // The HTML from the server is shown formatted, without its tags.
        assertTrue(text.getText().toString().startsWith("媒体星球用户注册协议"));
        assertFalse(text.getText().toString().contains("<p>"));
    }

    @Test
    public void registerStepTwoCreatesMemberWhoCanLogIn() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, new Intent(context, RegisterActivity.class));
        type(register, R.id.et_register_phone, "13812345678");
        tap(register.findViewById(R.id.img_user_agreement));
        tap(register.findViewById(R.id.btn_register_next));
        RegisterTwoActivity two = startNext(register, RegisterTwoActivity.class);
        // The number is shown masked: for 13812345678 the first three and last four digits stay
        // and the middle four become asterisks.
        assertEquals("138****5678", ((TextView) two.findViewById(R.id.label_phone)).getText().toString());

        // Resend: a new code reaches the server's SMS stand-in.
        String first = server.lastCode("13812345678");
        tap(two.findViewById(R.id.btn_Code));
        // first is taken before the tap; the wait ends once the server holds a different code for
        // the number.
        waitUntil(() -> !first.equals(server.lastCode("13812345678")));

        type(two, R.id.ed_phone_num, server.lastCode("13812345678"));
        type(two, R.id.et_pass1, "abc123");
        // Passwords that differ only in their last character are refused on the device.
        type(two, R.id.et_pass2, "abc124");
        tap(two.findViewById(R.id.btn_register_login));
        assertEquals(two.getString(R.string.password_diff), ShadowToast.getTextOfLatestToast());

        type(two, R.id.et_pass2, "abc123");
        tap(two.findViewById(R.id.btn_register_login));
        // Success opens the login screen rather than logging in, so the test logs in afterwards to
        // prove the account works.
        startNext(two, LoginActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        logIn("13812345678", "abc123");
        assertFalse(App.getGuid().isEmpty());
    }

    @Test
    public void loginStoresGuidUsedAsUTokenAndRefusesWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        // With the phone field empty, the refusal is local and the toast is there without waiting.
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone_number, "13800138000");
        type(login, R.id.et_pass_word, "654321");
        tap(login.findViewById(R.id.btn_login));
        waitForToast("手机号或密码错误");
        // A refused login leaves the guid empty.
        assertTrue(App.getGuid().isEmpty());

        MainActivity main = logIn("13800138000", "123456");
        String guid = App.getGuid();
        assertFalse(guid.isEmpty());
        // The guid must differ from the one seeded for this number, so login issued a new one.
        assertFalse(guid.equals("seed-guid-13800138000"));
        // Login stores the phone in the "user" preferences under KEY_PHONE.
        assertEquals("13800138000", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("KEY_PHONE", ""));
        // The me tab's member call carries the new guid and shows the member's name.
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitUntil(() -> main.findViewById(R.id.tv_name) != null
                && "星河传媒".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void forgottenPasswordIsReplacedAfterCodeCheck() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        tap(login.findViewById(R.id.tv_forget));
        RetrievePWActivity retrieve = startNext(login, RetrievePWActivity.class);
        // Asking for a code with no number typed gives a local toast.
        tap(retrieve.findViewById(R.id.achieve_Code));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(retrieve, R.id.ed_phone_num1, "13900139000");
        tap(retrieve.findViewById(R.id.achieve_Code));
        waitForToast("验证码已发至您的手机,请注意查收!");
        // Next with no code typed is refused on the device.
        tap(retrieve.findViewById(R.id.btn_retrive_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The code typed is the one the server recorded for this number.
        type(retrieve, R.id.ed_Code, server.lastCode("13900139000"));
        tap(retrieve.findViewById(R.id.btn_retrive_next));
        RetrievePWTwoActivity two = startNext(retrieve, RetrievePWTwoActivity.class);

        type(two, R.id.ed_new_pwd, "newpw1");
        type(two, R.id.et_identify_code, "newpw2");
        tap(two.findViewById(R.id.btn_submit));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(two, R.id.et_identify_code, "newpw1");
        tap(two.findViewById(R.id.btn_submit));
        startNext(two, LoginActivity.class);
        assertEquals("重置密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // The second step finishes itself after opening login, so going back does not return to
        // it.
        assertTrue(two.isFinishing());

        logIn("13900139000", "newpw1");
    }

    @Test
    public void retrieveCodeCountdownEndsWithItsScreen() throws Exception {
        // The controller is kept so the lifecycle can be ended by hand later.
        ActivityController<RetrievePWActivity> controller = Robolectric.buildActivity(RetrievePWActivity.class,
                new Intent(context, RetrievePWActivity.class)).setup();
        type(controller.get(), R.id.ed_phone_num1, "13900139000");
        TextView button = (TextView) controller.get().findViewById(R.id.achieve_Code);
        tap(button);
        waitForToast("验证码已发至您的手机,请注意查收!");
        String shown = button.getText().toString();
        // One second of main-looper time must change the text, so the countdown ticks through
        // timed messages on the main looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shown.equals(button.getText().toString()));

        shown = button.getText().toString();
        // After pause, stop and destroy, five more seconds leave the text unchanged, so the
        // countdown stops with its screen.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(shown, button.getText().toString());
    }

    @Test
    public void changePasswordFromSettingsChecksOldOneAndNewOneLogsIn() throws Exception {
        MainActivity main = logIn("13800138000", "123456");
        PopupWindow settings = openSettings(main);
        tap(settings.getContentView().findViewById(R.id.ll_change_pwd));
        // The change-password entry in the settings popup opens ChangePwd from the main activity.
        ChangePwd change = startNext(main, ChangePwd.class);

        // With every field empty, the original password is the first thing checked.
        tap(change.findViewById(R.id.btn_present));
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.ed_original_pwd, "000000");
        type(change, R.id.et_new_pass_word, "abcdef");
        type(change, R.id.et_new_pass_word1, "abcdef");
        tap(change.findViewById(R.id.btn_present));
        // A wrong original password is refused by the server, so the test waits for the toast.
        waitForToast("原密码错误");

        type(change, R.id.ed_original_pwd, "123456");
        tap(change.findViewById(R.id.btn_present));
        startNext(change, LoginActivity.class);
        assertEquals("重置密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful change also logs out: the guid is cleared and the login screen opens.
        assertTrue(App.getGuid().isEmpty());

        logIn("13800138000", "abcdef");
    }

    @Test
    public void logoutFromMeTabAndSettingsPopup() throws Exception {
        loginAs("13800138000");
        MainActivity main = meTab();
        // Exit from the me tab first asks in a dialog; cancel closes it and keeps the guid.
        tap(main.findViewById(R.id.ll_login_exit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btn_cancel));
        assertFalse(confirm.isShowing());
        assertFalse(App.getGuid().isEmpty());

        tap(main.findViewById(R.id.ll_login_exit));
        // Confirming clears the guid, opens login with an int extra "last" of 901, and finishes
        // the main screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(App.getGuid().isEmpty());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(901, login.getIntExtra("last", -1));
        assertTrue(main.isFinishing());

        // The same logout is then done through the exit entry of the settings popup.
        loginAs("13800138000");
        main = meTab();
        PopupWindow settings = openSettings(main);
        tap(settings.getContentView().findViewById(R.id.ll_exit_login));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(App.getGuid().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity meTab() {
        // Switches to tab 4 and idles the main looper, so work posted by the tab switch has run
        // and the tab's views exist before the caller taps them.
        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private PopupWindow openSettings(MainActivity main) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        ShadowLooper.idleMainLooper();
        // Switches to tab 4 itself, so it works from any tab; the right button in the me
        // fragment's title bar opens the popup, and the latest popup window is then read from the
        // application's shadow.
        tap(main.findViewById(R.id.mine_frag_xaction).findViewById(R.id.btn_right));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }
}
