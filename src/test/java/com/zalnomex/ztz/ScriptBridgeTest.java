/*
 * Sends each command that the game's script can send through JsbBridge to a fully set-up
 * AppActivity and checks the replies Java sends back. The before-hook installs a script-side
 * callback that collects every reply into script, then builds the activity. call clears that list,
 * sends one command and idles the main looper so that replies posted to the UI thread have
 * arrived. Notifier answers are driven directly through Platform, and a few AppActivity methods
 * are called directly, replying synchronously.
 */
package com.zalnomex.ztz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cocos.lib.JsbBridge;
import com.quatador.Extend;
import com.quatador.FuncType;
import com.quatador.Platform;
import com.quatador.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** AppActivity's start and each script command, as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {
    /**
     * Each entry is the message name and argument joined by one space, so an empty argument leaves
     * a trailing space, as in the saveImageFinish reply.
     */
    private final List<String> script = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void start() {
        // SDK_Init is static and set by the init commands, so each test starts it again at No.
        AppActivity.SDK_Init = "No";
        // Set before the activity is built, so anything sent during its startup is recorded too.
        JsbBridge.setScriptCallback((name, arg) -> script.add(name + " " + arg));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private List<String> call(String name, String arg) {
        script.clear();
        JsbBridge.callByScript(name, arg);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the shared list itself, which the next call clears, so each test compares it
        // before calling again.
        return script;
    }

    @Test
    public void startKeepsTheScreenOnAndInitialisesTheSdk() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Qu_Dao_SDK_Init replies qu_dao_init OK, while Qu_Dao_SDK_Start_Init replies nothing but
        // sets SDK_Init to OK.
        assertEquals(List.of("qu_dao_init OK"), call("Qu_Dao_SDK_Init", ""));
        AppActivity.SDK_Init = "No";
        assertEquals(List.of(), call("Qu_Dao_SDK_Start_Init", ""));
        assertEquals("OK", AppActivity.SDK_Init);
    }

    @Test
    public void loginRepliesWithTheUserThenTheRealNameCheck() {
        List<String> replies = call("Qu_Dao_Login", "");
        String uid = Extend.getInstance().getDeviceID(activity);
        // Exactly two replies arrive, in order: first the login with the guest name and device ID,
        // whose remainder is not checked, then the real-name result.
        assertEquals(2, replies.size());
        assertTrue(replies.get(0), replies.get(0).startsWith("qu_dao_login guest|" + uid + "|"));
        assertEquals("qu_dao_shi_name Success|0", replies.get(1));
    }

    @Test
    public void aCancelledOrFailedLoginRepliesNo() {
        script.clear();
        // The notifiers are already set once the activity is up, and each reply here arrives
        // without idling.
        Platform.getInstance().getLoginNotifier().onCancel();
        Platform.getInstance().getLoginNotifier().onFailed("refused", "");
        assertEquals(List.of("qu_dao_login No", "qu_dao_login No"), script);
    }

    @Test
    public void theRealNameCheckFailsWhenNobodyIsSignedIn() {
        // Logging out clears the stub user, so the direct check replies Failed|200.
        User.getInstance().logout(activity);
        script.clear();
        activity.User_Shi_Me();
        assertEquals(List.of("qu_dao_shi_name Failed|200"), script);
    }

    @Test
    public void uuidRepliesWithTheDeviceId() {
        assertEquals(List.of("UUID " + Extend.getInstance().getDeviceID(activity)), call("UUID", ""));
    }

    @Test
    public void payRepliesUnpaidAndEachPayAnswerReachesTheScript() {
        // The Payment stub fails every order with its CP order ID, so the reply echoes cp-7, the
        // last field of the argument.
        assertEquals(List.of("qu_dao Failed|cp-7"), call("QuickPay", "x|60 钻石|d60|6|cp-7"));
        script.clear();
        // Success and cancel answers from the pay notifier each reach the script, in the order
        // they are sent.
        Platform.getInstance().getPayNotifier().onSuccess("sdk-1", "cp-7", "x");
        Platform.getInstance().getPayNotifier().onCancel("cp-8");
        assertEquals(List.of("qu_dao ok|sdk-1|cp-7", "qu_dao Cancel|cp-8"), script);
    }

    @Test
    public void quickExitRepliesAndFinishes() {
        assertEquals(List.of("qu_dao_exit OK"), call("Quick_Exit", ""));
        // finish only marks the activity as finishing; it is not destroyed here.
        assertTrue(activity.isFinishing());
        // Tearing down is the system's, once the activity is destroyed.
        assertTrue(ShadowLog.getLogsForTag("CocosApp").stream().noneMatch(log -> log.msg.startsWith("onDestroy")));
    }

    @Test
    public void backRunsTheExitFlow() {
        script.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back gives the same reply and the same finish as Quick_Exit.
        assertEquals(List.of("qu_dao_exit OK"), script);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleTypeOneIsUploadedAndAnyOtherCreated() {
        // The argument's second field picks the log tag, with 1 going under one tag and 2 under
        // the other; the whole argument is the message.
        call("GameRoleInfo", "p7|1");
        call("GameRoleInfo", "p8|2");
        assertEquals("p7|1", ShadowLog.getLogsForTag("角色上传").get(0).msg);
        assertEquals("p8|2", ShadowLog.getLogsForTag("新建角色").get(0).msg);
    }

    @Test
    public void logoutSwitchAndTheChannelsSwitchEachTellTheScript() {
        assertEquals(List.of("qu_dao_is_logout OK"), call("Quick_logout", ""));
        assertEquals(List.of("qu_dao_is_logout OK"), call("User_Switch", ""));
        script.clear();
        // A switch made through Extend reaches the script the same way: the stub adapter signs in
        // a new guest and calls the switch-account notifier.
        Extend.getInstance().callFunction(activity, FuncType.SWITCH_ACCOUNT);
        assertEquals(List.of("qu_dao_is_logout OK"), script);
    }

    @Test
    public void channelNameIsTheConfiguredChannel() {
        // The reply carries the configured channel type, the same 2376 that Extend.getChannelType
        // returns.
        assertEquals(List.of("qu_dao_name 2376"), call("Qu_Dao_name", ""));
    }

    @Test
    public void anImageIsSavedAsPngInPictures() throws Exception {
        File shot = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 4 by 4 PNG is written to the cache, so the saved file is a valid image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A successful save replies saveImageFinish with an empty argument and shows a toast.
        assertEquals(List.of("saveImageFinish "), call("saveImageToGallery", shot.getPath()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The image lands in MediaStore under its file name with the PNG MIME type.
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("shot.png", saved.getString(0));
            assertEquals("image/png", saved.getString(1));
        }
    }

    @Test
    public void aMissingImageOnlyLogs() {
        // A path with no file behind it gives no reply and no toast.
        assertEquals(List.of(), call("saveImageToGallery", "/no/such/shot.png"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void toUrlOnlyLogsTapUrlOpensAPageAndViewShowShowsADialog() {
        // to_url replies nothing; Tap_Url starts a view intent for its URL, and View_Show shows an
        // alert with the given text.
        assertEquals(List.of(), call("to_url", "http://studio.example/"));
        activity.Tap_Url("http://studio.example/news");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://studio.example/news", page.getDataString());
        activity.View_Show("hello");
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
