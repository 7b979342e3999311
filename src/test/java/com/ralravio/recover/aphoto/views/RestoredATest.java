/*
 * Checks RestoredA, the grid of restored files in a fixed folder under the app's external files
 * directory. The grid should list only image files and open a tapped one through a chooser that
 * wraps an ACTION_VIEW intent. That intent carries a FileProvider content URI with read permission
 * granted. One test fills the folder with three 2048-byte images and a text file; the other leaves
 * it empty.
 */
package com.ralravio.recover.aphoto.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravio.deletedphotosrecovery.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RestoredATest {

    @Test
    public void listsTheRestoredImagesAndOpensOne() throws Exception {
        // FileProvider keeps its roots per process; each test has new storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // This folder matches the one RecoverA copies into and SettingsA displays.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "RalraVio");
        folder.mkdirs();
        Files.write(new File(folder, "a.jpg").toPath(), new byte[2048]);
        Files.write(new File(folder, "b.png").toPath(), new byte[2048]);
        Files.write(new File(folder, "c.JPG").toPath(), new byte[2048]);
        // c.JPG counts despite its upper-case extension and notes.txt is skipped, giving three
        // cells.
        Files.write(new File(folder, "notes.txt").toPath(), new byte[10]);

        RestoredA restored = Robolectric.buildActivity(RestoredA.class).setup().get();
        RecyclerView grid = restored.findViewById(R.id.rv_grid);
        assertEquals(3, grid.getChildCount());
        // 2048 / 1024 gives exactly 2, shown as "2 KB" with no decimals.
        assertEquals("2 KB", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());

        // The tap goes on the cover image inside the cell, not on the cell itself.
        grid.getChildAt(0).findViewById(R.id.im_cover).performClick();
        Intent chooser = shadowOf(restored).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().startsWith("content://com.ralravio.deletedphotosrecovery.recovery.fileProvider/"));
        // The URI's last path segment is the file name, so the URI can be rebuilt with
        // FileProvider and compared for equality.
        File opened = new File(folder, view.getData().getLastPathSegment());
        assertEquals(FileProvider.getUriForFile(restored, "com.ralravio.deletedphotosrecovery.recovery.fileProvider", opened), view.getData());
        // Masking out the read-grant bit checks it is set regardless of any other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void emptyWithoutRestoredFiles() {
        RestoredA restored = Robolectric.buildActivity(RestoredA.class).setup().get();
        // With no restored files the adapter reports zero items.
        assertEquals(0, ((RecyclerView) restored.findViewById(R.id.rv_grid)).getAdapter().getItemCount());
    }
}
