/*
 * Checks the game-facing Extend calls against the stub SDK: channel settings, device IDs,
 * supported functions, and where function, plugin, ad and node calls end up. Each test reads
 * results from answers, which the shared callback fills in call order, or from log lines under the
 * tag quick.
 */
package com.zalnomex.ztz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quatador.BaseCallBack;
import com.quatador.Extend;
import com.quatador.FuncType;
import com.quatador.User;
import com.quatador.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Extend, the SDK surface that the game calls. */
@RunWith(RobolectricTestRunner.class)
public class ExtendTest {
    /**
     * setup() runs the whole lifecycle up to visible, and JUnit makes a new instance per test, so
     * each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    private final BaseCallBack callback = new BaseCallBack() {
        @Override
        public void onSuccess(Object... args) {
            // Only the first argument is recorded, so an answer with no arguments would throw
            // ArrayIndexOutOfBoundsException.
            answers.add("success " + args[0]);
        }

        @Override
        public void onFailed(Object... args) {
            answers.add("failed " + args[0]);
        }
    };

    private static boolean logged(String text) {
        // Matches any message under the tag quick that contains the text as a substring.
        return ShadowLog.getLogsForTag("quick").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void channelTypesAndExtrasComeFromTheChannelSettings() throws Exception {
        assertEquals(2376, Extend.getInstance().getChannelType());
        assertTrue(Utils.isRongYao());
        assertFalse(Utils.isMuMu());
        assertEquals(2376, Extend.getInstance().getParentChannelType());
        assertEquals("2376", Extend.getInstance().getExtrasConfig("channel_type"));
        // An unknown key gives an empty string, not null.
        assertEquals("", Extend.getInstance().getExtrasConfig("no_such_key"));
        // Writes parent_channelcode straight into AppConfig's private Properties; the next call
        // returns 9, so the parent type is read from that property on each call.
        Field config = AppConfig.class.getDeclaredField("config");
        config.setAccessible(true);
        ((Properties) config.get(AppConfig.getInstance())).setProperty("parent_channelcode", "9");
        assertEquals(9, Extend.getInstance().getParentChannelType());
    }

    @Test
    public void theDeviceIdIsKeptAndTheOaidIsEmptyWithoutTheMakersService() {
        String id = Extend.getInstance().getDeviceID(activity);
        assertFalse(id.isEmpty());
        // The ID stays the same across calls.
        assertEquals(id, Extend.getInstance().getDeviceID(activity));
        assertEquals("", Extend.getInstance().getOAID(activity));
    }

    @Test
    public void realNameIsAlwaysSupportedAndTheSplashIsNot() {
        // This agrees with ChannelAdapter, which supports only REAL_NAME_REGISTER and
        // SWITCH_ACCOUNT.
        assertTrue(Extend.getInstance().isFunctionSupported(FuncType.REAL_NAME_REGISTER));
        assertFalse(Extend.getInstance().isFunctionSupported(FuncType.SPLASH));
    }

    @Test
    public void functionCallsGoToThePluginsThenTheChannelAdapter() {
        // Logout clears the stub user, so the first real-name call answers not signed in. The
        // guest sign-in then lets the second call succeed with ChannelAdapter's JSON, whose text
        // starts with a brace.
        User.getInstance().logout(activity);
        Extend.getInstance().callFunctionWithParamsCallBack(activity, FuncType.REAL_NAME_REGISTER, callback);
        // The first call must also leave a quick log containing 10087.
        assertTrue(logged("10087"));
        User.getInstance().signInGuest(activity);
        Extend.getInstance().callFunctionWithParamsCallBack(activity, FuncType.REAL_NAME_REGISTER, callback);
        Extend.getInstance().callFunctionWithParamsCallBack(activity, FuncType.SHARE, callback);
        // The indices follow call order because the stub adapter answers each callback
        // synchronously.
        assertEquals("failed not signed in", answers.get(0));
        assertTrue(answers.get(1), answers.get(1).startsWith("success {"));
        // SHARE is unsupported, and its type shows as 108 in the message.
        assertEquals("failed unsupported: 108", answers.get(2));
        Extend.getInstance().callFunctionWithParams(activity, FuncType.SHARE, "text");
        // Without a callback the call only logs the activity, 108 and the params list, together on
        // one bracketed line.
        assertTrue(logged("[" + activity + ", 108, [text]]"));
    }

    @Test
    public void pluginAndAdCallsReachThePluginManager() {
        Extend.getInstance().callPlugin(activity, FuncType.CUSTOM, "a");
        // CUSTOM shows as 109 in the log.
        assertTrue(logged("109, [a]"));
        Extend.getInstance().callPlugin(activity, FuncType.CUSTOM, callback, "b");
        Extend.getInstance().callPluginAD(activity, FuncType.CUSTOM, callback, "c");
        Extend.getInstance().callAD(activity, FuncType.CUSTOM, "banner", callback);
        // Comparing the exact list also proves that no call answered twice or succeeded.
        assertEquals(List.of("failed no plugin for atCallExtendFunction", "failed no plugin for atCallExtendFunction",
                "failed no ad network for banner"), answers);
    }

    @Test
    public void nodesAreUploadedWithTheGivenOrTheDevicesId() {
        Extend.getInstance().uploadNode(activity, "login", "p=1");
        // Without a fourth argument the node carries the device's own ID; with one, that value
        // replaces it.
        assertTrue(logged("node login p=1 device " + Extend.getInstance().getDeviceID(activity)));
        Extend.getInstance().uploadNode(activity, "pay", "p=2", "dev-9");
        assertTrue(logged("node pay p=2 device dev-9"));
    }
}
