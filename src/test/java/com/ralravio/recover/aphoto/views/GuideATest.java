/*
 * Drives the GuideA screen through a scan of prepared external storage. setUp resets the
 * PhotoScanner singleton and writes photos, an undersized photo, a text file and a .nomedia
 * marker. It also holds AsyncTask work, so each test decides when the scan runs by calling
 * Fixtures.runBackground. The tests read the progress texts and the group list, follow the click
 * into RecoverA and the toolbar menu items, and check that leaving mid-scan cancels it.
 */
package com.ralravio.recover.aphoto.views;

import static android.os.Looper.getMainLooper;
import static com.ralravio.recover.aphoto.Fixtures.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.storage.PhotoScanner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class GuideATest {

    @Before
    public void setUp() throws Exception {
        PhotoScanner.getInstance().reset();
        // Four files count: d.jpg, a.jpg, c.jpeg and b.png. The .nomedia in Pics does not exclude
        // d.jpg, while small.jpg at 500 bytes and notes.txt are left out.
        file("Pics/d.jpg", 11000, 1000);
        file("Pics/.nomedia", 0, 1000);
        file("DCIM/Camera/a.jpg", 20000, 2000);
        file("DCIM/Camera/small.jpg", 500, 2000);
        file("DCIM/Camera/notes.txt", 20000, 2000);
        file(".secret/c.jpeg", 12000, 3000);
        file("DCIM/Camera/b.png", 15000, 4000);
        Fixtures.holdBackground();
    }

    @Test
    public void scansAndListsTheFoundGroups() {
        GuideA guide = Robolectric.buildActivity(GuideA.class).setup().get();
        // The finished panel stays hidden while the scan is held.
        assertEquals(View.GONE, guide.findViewById(R.id.lv_finished).getVisibility());

        Fixtures.runBackground();

        // The progress text counts the four photos. The folder text may name any of the three
        // photo folders, since the order of the walk is not fixed.
        assertEquals("4 photos found", ((TextView) guide.findViewById(R.id.tv_scan_prog)).getText().toString());
        String folder = ((TextView) guide.findViewById(R.id.tv_scan_fold)).getText().toString();
        assertTrue(folder, folder.matches(".*/(Pics|DCIM/Camera|\\.secret)"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.lv_finished).getVisibility());
        // The rows are read only after the main looper has drained.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = guide.findViewById(R.id.rv_groups);
        // Expected rows: one file, two files (Camera, holding a.jpg and b.png), one file; each
        // preview strip has one child per file.
        List<String> counts = Arrays.asList("1 files", "2 files", "1 files");
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(counts.get(i), ((TextView) row.findViewById(R.id.tv_photo_count)).getText().toString());
            assertEquals(i == 1 ? 2 : 1, ((ViewGroup) row.findViewById(R.id.lv_photos)).getChildCount());
        }

        // Clicking row 1 starts RecoverA with 1 under "comm", an index into the scanner's groups
        // that points at Camera.
        list.getChildAt(1).performClick();
        Intent recover = shadowOf(guide).getNextStartedActivity();
        assertEquals(RecoverA.class.getName(), recover.getComponent().getClassName());
        assertEquals(1, recover.getIntExtra("comm", -1));
        assertEquals("Camera", PhotoScanner.getInstance().getGroups().get(1).getName());
    }

    @Test
    public void aStorageWithNoPhotosEndsWithNoneFound() throws Exception {
        try (Stream<Path> paths = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            // Sorting paths in reverse order deletes children before their folders, which empties
            // the storage tree.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        GuideA guide = Robolectric.buildActivity(GuideA.class).setup().get();
        Fixtures.runBackground();
        assertEquals("0 photos found", ((TextView) guide.findViewById(R.id.tv_scan_prog)).getText().toString());
    }

    @Test
    public void menuOpensSettingsAndRestoredPhotos() {
        GuideA guide = Robolectric.buildActivity(GuideA.class).setup().get();
        Toolbar toolbar = guide.findViewById(R.id.toolbar);
        assertEquals(guide.getString(R.string.app_name), toolbar.getTitle().toString());

        // The settings and restored items start SettingsA and RestoredA respectively.
        toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        assertEquals(SettingsA.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.menu_restored, 0);
        assertEquals(RestoredA.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheScanCancelsItAndTheNextScanStartsAfresh() throws Exception {
        ActivityController<GuideA> controller = Robolectric.buildActivity(GuideA.class).setup();
        // Destroying the screen before the held task runs cancels the scan, so running the
        // background afterwards leaves the groups empty.
        controller.pause().stop().destroy();
        Fixtures.runBackground();
        assertTrue(PhotoScanner.getInstance().getGroups().isEmpty());

        // A new screen starts a fresh scan instead of staying cancelled, and finds all three
        // groups.
        GuideA again = Robolectric.buildActivity(GuideA.class).setup().get();
        Fixtures.runBackground();
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.rv_groups)).getAdapter().getItemCount());
    }
}
