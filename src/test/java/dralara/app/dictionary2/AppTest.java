/*
 * Gives each Robolectric test a fresh MainActivity started from the app's launcher intent. It adds
 * helpers to drain the main looper, run a few frames, reach the word list and switch tabs.
 * Subclasses reach the database through the static MainActivity.dbManager.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches the app as the launcher does; AsyncTasks run at once so their results are there after idle(). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        idle();
    }

    static void idle() {
        // Runs only tasks already due; delayed ones need idleFor or layout().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the frames run, so that RecyclerViews lay out and bind their rows. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    RecyclerView list() {
        return main.findViewById(R.id.word_list);
    }

    void tab(int id) {
        main.findViewById(id).performClick();
        // Drains the looper so that whatever the tab click posted has run before the test looks at
        // views.
        idle();
    }
}
