package com.ralravio.recover.aphoto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravio.recover.aphoto.interfaces.ScanListener;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.storage.PhotoScanner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

/**
 * Test data and background control shared by the tests.
 */
public final class Fixtures {
    private static PausedExecutorService executor;

    private Fixtures() {
    }

    /**
     * A file of random bytes under the emulated external storage, with the given age.
     */
    public static File file(String path, int size, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        new Random(path.hashCode()).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        file.setLastModified(modified);
        return file;
    }

    /**
     * Holds AsyncTask work (the scan, the restore) until runBackground.
     */
    public static void holdBackground() {
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    public static void runBackground() {
        executor.runAll();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs a whole scan on the held background and tells how often it reported its end.
     */
    public static int scan() {
        final int[] finished = {0};
        PhotoScanner.getInstance().startScan(new ScanListener() {
            @Override
            public void onFileFound(String folder) {
            }

            @Override
            public void onScanFinished() {
                finished[0]++;
            }
        });
        runBackground();
        return finished[0];
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
