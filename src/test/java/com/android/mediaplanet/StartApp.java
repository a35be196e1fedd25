/*
 * Opens the launcher screen, triggers its hand-off and opens whatever activity it started next,
 * printing the visible texts of both screens. The output is for reading; the test asserts nothing.
 */
package com.android.mediaplanet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, `mvn -q test -Dtest=StartApp` (`mvn test` leaves it out): starts the
 * app as its host does, UApplication and then the manifest's launcher, lets the entry screen hand
 * over as a user would (skip on the first launch, the splash second on later ones), and prints the
 * visible text of each screen it reaches.
 */
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = show(intent);
        View skip = screen.findViewById(R.id.btn_jump);
        // isShown needs the button and every ancestor to be visible, so a hidden parent also sends
        // the test down the timed path.
        if (skip.isShown()) {
            skip.performClick();
        } else {
            // Runs the main looper's work that falls due within the next second of shadow time,
            // which covers the splash hand-off.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // If neither path started an activity, the intent is null and show fails.
        show(shadowOf(screen).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // Half a second of posted work lets the screen's first requests and layout run before its
        // texts are read.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        System.out.println("Screen " + type.getSimpleName() + ": " + visibleTexts(screen));
        return screen;
    }
}
