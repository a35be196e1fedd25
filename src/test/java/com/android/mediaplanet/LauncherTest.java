/*
 * Checks start-up with the stub server running: the application object is UApplication and has set
 * its static context and the ImageLoader. The launch intent names GuidePageActivity, and that
 * screen comes through setup without finishing itself.
 */
package com.android.mediaplanet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.main.activity.GuidePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as its host does: the application object from the manifest, then the
 * manifest's launcher activity.
 */
public class LauncherTest extends ServerTest {

    @Test
    public void hostStartsTheApplicationAndTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof UApplication);
        assertNotNull(UApplication.context);
        assertTrue(ImageLoader.getInstance().isInited());

        // The launcher is looked up through the package manager, so the test checks the manifest's
        // launcher entry rather than a hard-coded class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(GuidePageActivity.class.getName(), launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start, postCreate, resume and visible before
        // isFinishing is read.
        assertFalse(Robolectric.buildActivity(launcher, launch).setup().get().isFinishing());
    }
}
