/*
 * Plays the app interactively under Robolectric from standard input and prints each step. stack
 * mirrors Android's back stack, with one controller per open activity and the top last. open
 * pushes each activity that starts, and settle runs the main looper, pushes queued starts and pops
 * finished activities until nothing changes. Every input line is handled and then settled. dialog
 * and toasts remember what has already been printed, and the loop ends at end of input or once
 * every activity has finished.
 */
package com.zalnomex.ztz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.cocos.lib.JsbBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in Robolectric as Android would (the Application from the manifest, the
 * launcher activity, then each activity it opens) and plays the game's script and the player from
 * standard input, a line each: "NAME ARG" is a script call, "tap ID" taps a view of the dialog or
 * screen in front, "back" presses the back key. It prints what the app sends to the script, each
 * activity that opens or finishes, and each dialog and toast that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private Dialog dialog;
    private int toasts;

    public static void main(String[] args) {
        // Exits with 0 when the run passed and 1 otherwise, so a shell can tell a failure from a
        // clean end.
        System.exit(JUnitCore.runClasses(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        // Set before the launcher activity is built, so messages sent during startup are printed
        // as well.
        JsbBridge.setScriptCallback((name, arg) -> System.out.println("script <- " + name + " " + arg));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // continue still runs the update part of the loop, so an empty line also settles.
        for (String line; (line = in.readLine()) != null && !stack.isEmpty(); settle()) {
            // The split keeps at most two parts: tap but_ok gives tap and but_ok, while QuickPay
            // x|6 a|b keeps x|6 a|b whole as the argument.
            String[] words = line.trim().split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            if (words[0].isEmpty()) {
                continue;
            } else if (words[0].equals("tap")) {
                tap(arg);
            } else if (words[0].equals("back")) {
                back();
            } else {
                // Any other first word is a script call, handed to the game's callback with the
                // rest of the line as its argument.
                JsbBridge.callByScript(words[0], arg);
            }
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // An implicit intent, such as a web page, names no component; it is only printed and never
        // launched.
        if (intent.getComponent() == null) {
            System.out.println("opened " + intent.getAction() + " " + intent.getData());
            return;
        }
        // The named class must be an Activity, or asSubclass throws ClassCastException; an unknown
        // class throws and ends the run.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Follows Android's order: the old top pauses before the new activity is created and
        // resumed, and it stops only after that.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : top().pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
        System.out.println("opened " + type.getSimpleName());
    }

    private ActivityController<? extends Activity> top() {
        // Throws on an empty stack; the input loop stops once the stack is empty, so tap and back
        // never reach it in that state.
        return stack.get(stack.size() - 1);
    }

    /** Lets the main looper run and the activities opened or finished meanwhile come and go. */
    private void settle() throws ClassNotFoundException {
        for (boolean changed = true; changed; ) {
            // Ten seconds of virtual time per round let delayed posts run, such as the splash's
            // one-second start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            changed = false;
            // Each queued start is opened in turn, and the update part marks the round as changed.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                open(next);
            }
            // Iterates over a copy, since finished activities are removed from stack inside the
            // loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    boolean wasTop = controller == top();
                    stack.remove(controller);
                    (wasTop ? controller.pause().stop() : controller).destroy();
                    System.out.println("finished " + controller.get().getClass().getSimpleName());
                    if (wasTop && !stack.isEmpty()) {
                        // The new top comes back through restart and resume, as after a back
                        // press.
                        top().restart().resume();
                    }
                    // Another round follows, since opening or closing may post work or start more
                    // activities.
                    changed = true;
                }
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // Printed only when the latest dialog is new and showing, so the same dialog is never
        // reported twice.
        if (latest != dialog && latest != null && latest.isShowing()) {
            System.out.println("dialog shown");
        }
        dialog = latest;
        // Counts are compared, not texts: two toasts in one settle raise the count from, say, 1 to
        // 3, and only the latest text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private View front() {
        // A showing dialog takes taps in front of the activity beneath it.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().get().getWindow().getDecorView();
    }

    private void tap(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // getIdentifier gives 0 for an unknown name, so the app's own ID is tried first and then
        // the framework's. Names such as button1 of an AlertDialog therefore also work.
        View view = front().findViewById(id != 0 ? id : app.getResources().getIdentifier(name, "id", "android"));
        if (view == null) {
            System.out.println("no view " + name + " in front");
        } else {
            view.performClick();
        }
    }

    private void back() {
        // A press is a down event then an up event, each sent to whatever is in front at that
        // moment.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null && dialog.isShowing()) {
                dialog.dispatchKeyEvent(key);
            } else {
                top().get().dispatchKeyEvent(key);
            }
        }
    }
}
