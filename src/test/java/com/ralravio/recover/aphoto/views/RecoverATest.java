/*
 * Runs the restore flow of RecoverA on the Camera group built by a held scan of three photos.
 * Choosing grid cells updates the Restore button's count and enabled state. A click shows a
 * LoadingDialog while the copy runs on the held background. When the copy ends, SuccessA starts
 * with a message giving the copied count and the target folder path.
 */
package com.ralravio.recover.aphoto.views;

import static com.ralravio.recover.aphoto.Fixtures.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.Fixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.storage.PhotoScanner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecoverATest {

    @Test
    public void restoresTheChosenPhotosAndOpensSuccess() throws Exception {
        File first = file("DCIM/Camera/a.jpg", 20000, 1000);
        File second = file("DCIM/Camera/b.jpg", 30000, 2000);
        File third = file("DCIM/Camera/c.jpg", 40000, 3000);
        // Resetting the singleton first means the scan yields only these three files, in one
        // group.
        PhotoScanner.getInstance().reset();
        Fixtures.holdBackground();
        Fixtures.scan();

        // "comm" 0 selects the first group, Camera.
        RecoverA recover = Robolectric.buildActivity(RecoverA.class, new Intent().putExtra("comm", 0)).setup().get();
        Button restore = recover.findViewById(R.id.bt_restore);
        assertEquals("Restore (0)", restore.getText().toString());
        // With nothing chosen, the button shows a count of 0 and is disabled.
        assertFalse(restore.isEnabled());

        RecyclerView grid = recover.findViewById(R.id.rv_grid);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // Two chosen cells give "Restore (2)" and enable the button.
        assertEquals("Restore (2)", restore.getText().toString());
        assertTrue(restore.isEnabled());

        restore.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Fixtures.runBackground();

        File folder = new File(recover.getExternalFilesDir(null), "RalraVio");
        for (File source : new File[]{first, second}) {
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(folder, source.getName()).toPath()));
        }
        // Only the two chosen files were copied; c.jpg was not.
        assertEquals(2, folder.list().length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent success = shadowOf(recover).getNextStartedActivity();
        assertEquals(SuccessA.class.getName(), success.getComponent().getClassName());
        // The message is the count, a newline, the fixed text, another newline and the folder path
        // with a trailing slash.
        assertEquals("2\nFile Restored to\n" + folder.getAbsolutePath() + "/", success.getStringExtra("comm"));
        // The selection is cleared after a restore, so the button is disabled again.
        assertFalse(restore.isEnabled());

        // A source that is gone by the time it is copied is not counted as restored.
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        restore.performClick();
        third.delete();
        Fixtures.runBackground();
        // a.jpg is copied again, but c.jpg was deleted before the held copy ran, so the count is
        // 1.
        assertEquals("1\nFile Restored to\n" + folder.getAbsolutePath() + "/", shadowOf(recover).getNextStartedActivity().getStringExtra("comm"));
    }
}
