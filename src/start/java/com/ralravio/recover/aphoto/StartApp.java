/*
 * Runs the app end to end in one Robolectric test. After the optional photo copy it starts the
 * launcher activity and advances the main looper's clock through the splash. It then waits for the
 * activity the splash starts and starts that one too, then waits in real time for the scan to
 * finish. print lays each screen out at a fixed size and walks its views, printing the visible
 * texts and list sizes.
 */
package com.ralravio.recover.aphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * Starts the app under Robolectric as Android would: the manifest's Application with its
 * providers, then the launcher activity. The folder in -Dphotos is first copied into the emulated
 * external storage. Runs the main looper and prints each screen that shows with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // With no photos property, or an empty one, nothing is copied and the scan sees only what
        // is already there.
        String photos = System.getProperty("photos", "");
        if (!photos.isEmpty()) {
            // The folder keeps its name: -Dphotos=/tmp/pics lands in <external storage>/pics.
            copyInto(Path.of(photos), Environment.getExternalStorageDirectory().toPath().resolve(Path.of(photos).getFileName()));
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        // The splash shows its animated views, then hands over within 13.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        print(screen);
        Intent next = null;
        // Up to 100 steps of 100 ms add 10 s, so together with the 5.5 s above the clock can reach
        // 15.5 s, past the splash's hand-over. Each step checks for a started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        screen = start(next);
        // The scan runs on a worker thread; the found groups show when it ends.
        View finished = screen.findViewById(com.ralravio.deletedphotosrecovery.recovery.R.id.lv_finished);
        // The scan runs on a real thread, so this sleeps in real time, up to 600 × 50 ms = 30 s.
        // After each sleep it idles the looper to run the posted UI updates.
        for (int i = 0; i < 600 && finished.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(screen);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void copyInto(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    // Files.walk visits a folder before its contents, so each parent exists before
                    // a file is copied into it.
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void print(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Measuring and laying out at 1080 × 1920 pixels lets the RecyclerViews create their rows
        // before the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(root, "  ");
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof RecyclerView) {
            // The count comes from the adapter, so it includes rows that were never laid out; the
            // children printed below are only the rows that were created.
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows:");
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
