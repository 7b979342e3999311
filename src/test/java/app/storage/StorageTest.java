/*
 * Exercises the storage layer: FileUtils size formatting and copying, PrefsStore's key mapping
 * onto the default shared preferences, and PhotoScanner's scanning, grouping and cancellation.
 * Test files come from Fixtures.file under emulated external storage, each with a chosen size and
 * modified time. The scan test holds AsyncTask work on a paused executor. This lets Fixtures.scan
 * start a scan, run it to completion and return how many times it reported finishing. PhotoScanner
 * is a singleton shared across tests, so it is reset before scanning.
 */
package app.storage;

import static com.ralravio.recover.aphoto.Fixtures.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.ralravio.recover.aphoto.Fixtures;
import com.ralravio.recover.aphoto.interfaces.ScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void formatSizeStepsThroughBinaryUnits() {
        // Below 1024 the raw byte count is shown with comma grouping. From 1024 up, each unit is a
        // factor of 1024, for example 1536 / 1024 = 1.5 KB and (5 << 28) / 2^30 = 1.25 GB.
        // Trailing zeros are dropped, as in 3 MB.
        assertEquals("1,023 Byte(s)", FileUtils.formatSize(1023));
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        assertEquals("3 MB", FileUtils.formatSize(3L << 20));
        assertEquals("1.25 GB", FileUtils.formatSize(5L << 28));
        assertEquals("2 TB", FileUtils.formatSize(2L << 40));
    }

    @Test
    public void copyFileRefusesDirectoriesAndExistingTargets() throws Exception {
        File source = file("a.jpg", 3000, 1000);
        File folder = source.getParentFile();
        File existing = file("b.jpg", 10, 1000);
        // A directory as source or as target gives IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> FileUtils.copyFile(folder, new File(folder, "c.jpg"), true));
        assertThrows(IllegalArgumentException.class, () -> FileUtils.copyFile(source, folder, true));
        // With false as the last argument, an existing target makes copyFile throw
        // IllegalStateException, while copyAndScan returns false and leaves the 10-byte target
        // untouched.
        assertThrows(IllegalStateException.class, () -> FileUtils.copyFile(source, existing, false));
        assertFalse(FileUtils.copyAndScan(RuntimeEnvironment.getApplication(), source, existing, false));
        assertEquals(10, existing.length());

        File copy = new File(folder, "new/a.jpg");
        // The missing "new" parent folder is created, and the copy matches the source byte for
        // byte.
        assertTrue(FileUtils.copyFile(source, copy, false));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void prefsAreScopedToTheApp() throws Exception {
        // The cached preferences field may hold a value from an earlier test's application, so it
        // is set to null before the store is used again.
        Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(PrefsStore.getInstance(), null);
        PrefsStore.getInstance().putInt("rate", 7);
        // The key "rate" is stored as "photo_recovery_rate" in the default shared preferences, and
        // getInt reads that same prefixed key back.
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("photo_recovery_rate", 0));
        assertEquals(7, PrefsStore.getInstance().getInt("rate", 0));
    }

    private static List<String> names(FileGroup group) {
        List<String> names = new ArrayList<>();
        for (File file : group.getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void scanCountsPhotosOverTenKilobytesAndGroupsThemByFolderName() throws Exception {
        file("DCIM/Camera/new.jpg", 20000, 5000);
        // The size threshold is strict: limit.jpg at exactly 10240 bytes is skipped, just.png at
        // 10241 counts, photo.JPG counts despite the upper-case extension, and notes.txt is never
        // a photo.
        file("DCIM/Camera/limit.jpg", 10240, 1000);
        file("DCIM/Camera/just.png", 10241, 3000);
        file("DCIM/Camera/photo.JPG", 20000, 1500);
        file("DCIM/Camera/notes.txt", 20000, 1000);
        file("Backup/Camera/old.jpeg", 20000, 2000);
        file(".hidden/h.jpg", 20000, 1000);
        file("Private/.nomedia", 0, 1000);
        // The .nomedia marker in Private does not keep out p.png in its inner folder.
        file("Private/inner/p.png", 20000, 4000);
        PhotoScanner.getInstance().reset();
        Fixtures.holdBackground();
        Fixtures.scan();

        List<FileGroup> groups = PhotoScanner.getInstance().getGroups();
        // Expected: three groups. DCIM/Camera and Backup/Camera merge into one "Camera" group
        // because grouping uses only the folder name. Within that group, files are ordered by
        // ascending modified time: 1500, 2000, 3000, 5000.
        assertEquals(3, groups.size());
        assertEquals(".hidden", groups.get(0).getName());
        assertEquals("Camera", groups.get(1).getName());
        assertEquals(Arrays.asList("photo.JPG", "old.jpeg", "just.png", "new.jpg"), names(groups.get(1)));
        assertEquals(Arrays.asList("p.png"), names(groups.get(2)));

        // Kept for the next scan until it is cancelled.
        file("DCIM/Camera/later.jpg", 20000, 9000);
        // The second scan reports its end once, but the group fetched earlier still has four
        // files, so later.jpg is not picked up while the kept results stand.
        assertEquals(1, Fixtures.scan());
        assertEquals(4, names(groups.get(1)).size());
        // Cancelling marks the kept results so that the next scan starts afresh.
        PhotoScanner.getInstance().setCancelled(true);
        // A scan cancelled before its task ran stays stopped when the next one starts.
        final boolean[] staleFinished = {false};
        PhotoScanner.getInstance().startScan(new ScanListener() {
            @Override
            public void onFileFound(String folder) {
            }

            @Override
            public void onScanFinished() {
                staleFinished[0] = true;
            }
        });
        PhotoScanner.getInstance().setCancelled(true);
        // Only the new scan's listener hears the end, once; the stale task finishes without
        // calling its listener.
        assertEquals(1, Fixtures.scan());
        assertFalse(staleFinished[0]);
        // The fresh scan now includes later.jpg, so Camera holds five files.
        assertEquals(5, names(PhotoScanner.getInstance().getGroups().get(1)).size());
    }
}
