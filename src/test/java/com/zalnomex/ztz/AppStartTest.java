/*
 * Starts the app from its launcher intent under Robolectric and checks the splash's two images,
 * its consent dialog and the stored first-start flag. create() runs only onCreate, and launch()
 * takes the splash all the way to visible. The helpers then read back what the splash did: the
 * image's resource ID, the next queued start, a click in the latest dialog, and the flag. A test
 * can preset the flag before launch to take the later-start path.
 */
package com.zalnomex.ztz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatador.Extend;
import com.quatador.GameSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The app start, the splash and the first-start consent, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static ActivityController<SplashActivity> create() {
        // The intent comes from the manifest, so this also checks that SplashActivity is the entry
        // point; a null intent or component throws NullPointerException here.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalnomex.ztz");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).create();
    }

    /** Starts the splash; Robolectric runs its fades, clock and all, to their end. */
    private static SplashActivity launch() {
        return create().start().postCreate(null).resume().visible().get();
    }

    private static int shownImage(Activity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Assumes that the content frame's first child is a ViewGroup whose first child is the
        // ImageView; any other layout shape throws ClassCastException.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static Intent nextStarted() {
        // Removes and returns the next start that Robolectric recorded, so two calls in a row give
        // two different starts, and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tap(int id) {
        // Clicks in the most recent dialog; with no dialog shown yet this throws
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static boolean firstStart() {
        // A missing key reads as true, so a fresh install counts as a first start until the
        // consent is accepted.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", 0)
                .getBoolean("New_FIRST_START", true);
    }

    @Test
    public void appStartsAndTheSplashShowsEachImageInOrderThenAsksForConsent() {
        assertEquals(GameApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(2376, Extend.getInstance().getChannelType());
        ActivityController<SplashActivity> controller = create();
        // Right after onCreate the first image is up and no dialog exists yet.
        assertEquals(R.drawable.splash_img_0, shownImage(controller.get()));
        assertNull(ShadowDialog.getLatestDialog());
        SplashActivity splash = controller.start().postCreate(null).resume().visible().get();
        // Once the lifecycle has run, the second image shows and the consent dialog is up and
        // cannot be cancelled.
        assertEquals(R.drawable.splash_img_1, shownImage(splash));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // A full back press, down then up, must not finish the splash while consent is pending.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());

        // Accepting stores false, starts AppActivity and finishes the splash, so the next launch
        // skips the dialog.
        tap(R.id.but_ok);
        assertFalse(firstStart());
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theLinksOpenTheirPagesAndDecliningClosesTheApp() {
        SplashActivity splash = launch();
        // Each link tap queues a view start whose data URI is its page.
        tap(R.id.YongHu);
        assertEquals(Uri.parse("http://studio.example/user_agreement.html"), nextStarted().getData());
        tap(R.id.YinSi);
        assertEquals(Uri.parse("http://studio.example/privacy.html"), nextStarted().getData());
        // Declining finishes the splash without starting the game and leaves the flag true, so the
        // dialog returns at the next launch.
        tap(R.id.but_return);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
        assertTrue(firstStart());
    }

    @Test
    public void laterStartsOpenTheGameAfterOneSecondWithoutTheDialog() {
        // commit writes synchronously, so the flag is already false when the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", 0).edit()
                .putBoolean("New_FIRST_START", false).commit();
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is started at launch; the game starts only once the main looper's clock has
        // moved on 1000 ms.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aReturnFromALaunchedActivityReplaysTheImagesOnce() throws Exception {
        SplashActivity splash = launch();
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacy.html"));
        // Simulates a page opened for result and the return from it; the splash then shows the
        // first image again.
        splash.startActivityForResult(page, 1);
        shadowOf(splash).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.splash_img_0, shownImage(splash));
        // splashIds is private, so it is read by reflection, and renaming it breaks this test.
        // List equality compares elements in order, so this checks that the two IDs were not
        // appended again on replay.
        Field ids = GameSplashActivity.class.getDeclaredField("splashIds");
        ids.setAccessible(true);
        assertEquals(List.of(R.drawable.splash_img_0, R.drawable.splash_img_1), ids.get(splash));
    }
}
