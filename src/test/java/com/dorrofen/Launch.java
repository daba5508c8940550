package com.dorrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrofen.stub.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (README's run command): the backend stand-in, then the manifest's launcher activity under
 * Robolectric, through the welcome screen to the main screen, whose tabs and visible texts it prints.
 * -Dwallet.tab=N chooses the tab (0 首页, 1 企业, 2 我的); target/main-screen.png is the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        // This uses the same port rule as Journey: -Dstub.port, else 18089.
        BackendServer server = BackendServer.start(Integer.getInteger("stub.port", 18089));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = start(launcher);
            System.out.println("started " + screen.getClass().getSimpleName());
            // This takes at most 30 one-second steps, until a screen with a tab host shows. Each
            // step skips the guide pages if they show, then follows whatever the current screen
            // started.
            for (int second = 0; second < 30 && !isMain(screen); second++) {
                View skip = screen.findViewById(com.dorrofen.wallet.R.id.jump_over);
                if (skip != null && skip.isShown()) {
                    System.out.println("guide pages shown; skip");
                    skip.performClick();
                }
                run(1000);
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    screen = start(next);
                    System.out.println("started " + screen.getClass().getSimpleName());
                }
            }
            TabHost tabs = screen.findViewById(android.R.id.tabhost);
            tabs.setCurrentTab(Integer.getInteger("wallet.tab", 0));
            run(3000);
            // the app tags each tab's indicator view with its title
            StringBuilder shown = new StringBuilder("tabs:");
            // Child 0 is skipped: child i holds the indicator of tab i - 1.
            for (int i = 1; i < tabs.getChildCount(); i++) {
                boolean current = i - 1 == tabs.getCurrentTab();
                shown.append(current ? " [" : " ").append(tabs.getChildAt(i).getTag()).append(current ? "]" : "");
            }
            System.out.println(shown);
            Fragment tab = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            System.out.println("tab shows:" + texts(tab.getView(), new StringBuilder()));
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog shows:" + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
                }
            }
            View root = screen.getWindow().getDecorView();
            // The size is that of the laid-out decor view. Native graphics mode makes draw()
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must exist, or the stream throws.
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean isMain(Activity screen) {
        return screen.findViewById(android.R.id.tabhost) != null;
    }

    /**
     * Lets the main looper run for the given time, in steps of 100 ms, each after the app's requests have come back;
     * returns when the replies are delivered and the main looper is idle.
     */
    static void run(long millis) throws InterruptedException {
        // Each step moves the looper 100 ms, so time is rounded up to whole steps: 250 gives 3
        // steps and 300 ms.
        for (long passed = 0; passed < millis; passed += 100) {
            // The pause lets a request just handed off reach its worker thread before awaitWorkers
            // looks.
            Thread.sleep(50);
            awaitWorkers();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The timed steps are followed by a run until quiet. It gives up silently after
        // WAIT_MILLIS.
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) { // what the last step started, and what its replies hand the main looper
            awaitWorkers();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5); // a worker just handed a task wakes
            // The && binds first: it returns when (no workers and idle) or on timeout.
            if (workers().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() || System.currentTimeMillis() > end) {
                return;
            }
        }
    }

    /** The threads the app and its libraries work on (a request, its reply, a payment, an image). */
    private static final Pattern WORKER = Pattern.compile("Thread-\\d+|pool-.*|Rx.*|OkHttp.*|glide-.*|AsyncTask.*");

    /** The longest wait for the app's workers. */
    private static final long WAIT_MILLIS = 60000;

    /** Waits until none of the app's worker threads runs (a reply it waited for came back and was handed on). */
    static void awaitWorkers() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!workers().isEmpty()) {
            // On timeout the workers are printed and the wait ends without failing the test.
            if (System.currentTimeMillis() > end) {
                System.err.println("still working after " + WAIT_MILLIS + " ms: " + workers());
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The app's worker threads that run (or wait for a lock), with where they are. */
    private static List<String> workers() {
        List<String> running = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            Thread.State state = t.getState();
            if (t != Thread.currentThread() && WORKER.matcher(t.getName()).matches()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                running.add(t.getName() + (e.getValue().length > 0 ? " at " + e.getValue()[0] : ""));
            }
        }
        return running;
    }

    static StringBuilder texts(View view, StringBuilder out) {
        if (view == null || !view.isShown()) {
            return out;
        }
        // Empty texts are left out. EditTexts and Buttons are TextViews, so their texts show too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
