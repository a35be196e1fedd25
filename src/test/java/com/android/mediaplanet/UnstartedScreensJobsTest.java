/*
 * Starts three parts registered in the manifest directly with Robolectric: the feedback form
 * against the stub server, the push message list, and the push receiver through a broadcast. The
 * local tap helper moves the clock a second ahead and runs the work that is due, without asserting
 * that a listener ran.
 */
package com.android.mediaplanet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mediaplanet.me.activity.MyMessageActivity;
import com.android.mediaplanet.me.activity.PushMessageActivity;
import com.android.mediaplanet.me.activity.SuggestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts that nothing in the app starts but the manifest registers: they work when started
 * (jobs.md J51-J53).
 */
public class UnstartedScreensJobsTest extends ServerTest {

    /** J51: the stand-alone feedback form sends a type and a text, then closes. */
    @Test
    public void suggestionFormSendsFeedback() throws Exception {
        // The form posts as this seeded member.
        loginAs("13800138000");
        final Activity form = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionActivity.class)).setup().get();
        // Type 2 is picked before any text is entered, so the empty-text check below runs with a
        // type already chosen.
        tap(form, R.id.tv_2);
        tap(form, R.id.btn_suggest_submitid);
        assertEquals("亲,请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // the chosen type stays the one shown
        assertEquals(Color.WHITE, ((TextView) form.findViewById(R.id.tv_2)).getCurrentTextColor());
        // tv_2, the picked type, keeps white text after the failed submit, while tv_1 stays black.
        assertEquals(Color.BLACK, ((TextView) form.findViewById(R.id.tv_1)).getCurrentTextColor());

        ((EditText) form.findViewById(R.id.ed_suggestion)).setText("希望增加地铁广告");
        tap(form, R.id.btn_suggest_submitid);
        // The reply arrives on another thread, so the test waits for the form to close rather than
        // checking at once.
        waitUntil(form::isFinishing);
        assertEquals(form.getString(R.string.feedback), ShadowToast.getTextOfLatestToast());

        // with no type chosen, the type it will send (其他问题) is shown
        Activity untyped = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionActivity.class)).setup().get();
        // A fresh form, so no type carries over from the first one.
        tap(untyped, R.id.btn_suggest_submitid);
        assertEquals(Color.WHITE, ((TextView) untyped.findViewById(R.id.tv_5)).getCurrentTextColor());
    }

    /** J52: a pushed message in the list opens my messages with it. */
    @Test
    public void pushMessageOpensMyMessages() {
        Activity list = Robolectric.buildActivity(PushMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushMessageActivity.class)).setup().get();
        ListView messages = (ListView) list.findViewById(R.id.lv_push_msg);
        // The list shows 20 rows as soon as setup returns, with no waiting.
        assertEquals(20, messages.getAdapter().getCount());
        // Position 3 is the fourth row; its text, which carries the number 3, becomes the "item"
        // extra.
        shadowOf(messages).performItemClick(3);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("我是推送消息第  3条！", opened.getStringExtra("item"));
    }

    /** J53: a push broadcast reaches the registered receiver, which logs it. */
    @Test
    public void pushBroadcastReachesTheReceiver() {
        // A broadcast with a category reaches only receivers whose filter lists both the action
        // and that category.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.addCategory("com.android.mediaplanet");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Delivery happens on the main looper, so the looper is run before the log is read.
        ShadowLooper.idleMainLooper();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The OR keeps the flag once any error-level entry carries the text; later entries
            // cannot clear it.
            logged |= item.type == Log.ERROR && item.msg.contains("收到推送消息了");
        }
        assertTrue(logged);
    }

    private static void tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Unlike ServerTest.tap, a view with no listener passes silently.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
