/*
 * Finds image files across the device's storage roots and groups them by the name of their parent
 * folder. One shared instance holds the results. startScan gathers roots with collectScanRoots,
 * then a ScanTask walks each root recursively on a background thread, collects matches into files,
 * sorts them oldest first and builds the groups. Results stay cached until reset, so a later
 * startScan reports finish at once unless a cancel came in between. setCancelled stops a running
 * walk through both the cancelled flag and the task's own cancel flag, and scanDirectory checks
 * both before each entry.
 */
package app.storage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralravio.recover.aphoto.AppPhoto;
import com.ralravio.recover.aphoto.interfaces.ScanListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

public class PhotoScanner {
    /**
     * Every matching file, in discovery order until the task sorts the list by modification time.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<FileGroup> groups = new ArrayList<>();
    /**
     * Each group's folder name, appended in the same order as groups.
     */
    private ArrayList<String> folderNames = new ArrayList<>();
    private boolean cancelled = false;
    /**
     * Raised once per reported file; zeroed by reset, setCancelled and each new scan.
     */
    private int foundCount = 0;
    private ScanTask task;

    private PhotoScanner() {
    }

    /**
     * Builds the ordered list of directories to walk: the removable volume, the data directory,
     * the primary external storage, then any mount points from the volume table. Each is added
     * only if not already present. Returns null instead of an empty list, and then startScan
     * starts no task and the listener is never called.
     */
    private ArrayList<String> collectScanRoots(Context context) {
        ArrayList<String> roots = new ArrayList<>();
        String removableStoragePath = getRemovableStoragePath(context);
        ArrayList<String> mountedVolumes = readMountedVolumes();
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        String dataPath = Environment.getDataDirectory().getAbsolutePath();
        if (removableStoragePath != null) {
            roots.add(removableStoragePath);
        }
        if (dataPath != null && !roots.contains(dataPath)) {
            roots.add(dataPath);
        }
        if (externalPath != null && !roots.contains(externalPath)) {
            roots.add(externalPath);
        }
        if (mountedVolumes != null) {
            for (int i = 0; i < mountedVolumes.size(); i++) {
                String volume = mountedVolumes.get(i);
                if (!roots.contains(volume)) {
                    roots.add(volume);
                }
            }
        }
        if (roots.isEmpty()) {
            return null;
        }
        return roots;
    }

    private ArrayList<String> readMountedVolumes() {
        // Keeps the third space-separated field of each dev_mount or fuse_mount line as a mount
        // point, after tabs are turned into spaces. Example: a line dev_mount sdcard /mnt/sdcard
        // auto yields /mnt/sdcard.
        File file = new File("/system/etc/vold.fstab");
        HashSet<String> mountPoints = new HashSet<>();
        ArrayList<String> result = null;
        try {
            InputStream fileInputStream = new FileInputStream(file);
            Scanner scanner = new Scanner(fileInputStream);
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
                    mountPoints.add(line.replace("\t", " ").split(" ")[2]);
                }
            }
            scanner.close();
            fileInputStream.close();
            // When the primary storage is built in, its path is dropped here; collectScanRoots
            // adds it on its own.
            if (!Environment.isExternalStorageRemovable()) {
                mountPoints.remove(Environment.getExternalStorageDirectory().getPath());
            }
            ArrayList<String> list = new ArrayList<>();
            for (String mountPoint : mountPoints) {
                list.add(mountPoint);
            }
            // An empty result becomes null, and any Throwable, such as a missing table, also gives
            // null. The set removes duplicates but gives the list no fixed order.
            if (!list.isEmpty()) {
                result = list;
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Linear search by exact folder name; null, empty or unknown names give null. A match returns
     * the group's live list, so adding to it changes the group.
     */
    private ArrayList<File> findGroup(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Iterator<FileGroup> iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            FileGroup group = iterator.next();
            if (group.getName().equals(name)) {
                return group.getFiles();
            }
        }
        return null;
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and only
     * once, guarded by the JVM's class initialization.
     */
    public static PhotoScanner getInstance() {
        return ScannerHolder.instance;
    }

    /**
     * Calls StorageManager's getVolumeList, then each volume's getPath and isRemovable, all by
     * reflection, and returns the first removable volume's path. getDeclaredMethod only sees
     * methods declared on the volume's exact class, and any failure is passed to Logger.logMessage
     * and gives null.
     */
    private String getRemovableStoragePath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Object[] volumes = (Object[]) storageManager.getClass().getMethod("getVolumeList").invoke(storageManager);
            int length = Array.getLength(volumes);
            for (int i = 0; i < length; i++) {
                Object volume = Array.get(volumes, i);
                String path = (String) volume.getClass().getDeclaredMethod("getPath").invoke(volume);
                if ((Boolean) volume.getClass().getDeclaredMethod("isRemovable").invoke(volume)) {
                    return path;
                }
            }
        } catch (Throwable th) {
            Logger.logMessage(Log.getStackTraceString(th));
        }
        return null;
    }

    /**
     * Same lookup rules as findGroup; doInBackground calls both, so each file costs two passes
     * over groups.
     */
    private boolean hasGroup(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Iterator<FileGroup> iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the cached results but leaves cancelled and task as they are; startScan calls it
     * after a cancel.
     */
    public void reset() {
        this.files.clear();
        this.groups.clear();
        this.folderNames.clear();
        this.foundCount = 0;
    }

    /**
     * Returns the live list, not a copy; it is filled on the worker thread, so read it after
     * onScanFinished.
     */
    public ArrayList<FileGroup> getGroups() {
        return this.groups;
    }

    /**
     * Clearing the count here and cancelling the task, which the scan loop checks, stops a running
     * scan for good. The next startScan then resets the stored results.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        this.foundCount = 0;
        if (cancelled && this.task != null) {
            this.task.cancel(false);
        }
    }

    public class ScanTask extends AsyncTask<Void, String, Void> {
        private ArrayList<String> roots;
        private ScanListener callback;

        ScanTask(ArrayList<String> roots, ScanListener listener) {
            this.roots = roots;
            this.callback = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                scanRoots(params);
                // A cancel during the walk leaves the partial files list unsorted and ungrouped.
                // Once the task itself is cancelled, AsyncTask calls onCancelled instead of
                // onPostExecute, so onScanFinished is not sent.
                if (PhotoScanner.this.cancelled || isCancelled()) {
                    return null;
                }
                // Ascending by lastModified, so each group lists its files oldest first, and
                // groups appear in the order of their oldest file.
                Collections.sort(PhotoScanner.this.files, new FileDateComparator());
                // Group the found files by the name of their parent folder
                Iterator<File> iterator = PhotoScanner.this.files.iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    // The second-to-last path segment is the parent folder's name. Example:
                    // /storage/emulated/0/DCIM/Camera/a.jpg gives Camera. Folders with the same
                    // name at different paths fall into one group.
                    String[] split = file.getAbsolutePath().split("/");
                    String folder = split[split.length - 2];
                    if (PhotoScanner.this.hasGroup(folder)) {
                        PhotoScanner.this.findGroup(folder).add(file);
                    } else {
                        ArrayList<File> groupFiles = new ArrayList<>();
                        groupFiles.add(file);
                        PhotoScanner.this.folderNames.add(folder);
                        PhotoScanner.this.groups.add(new FileGroup(folder, groupFiles));
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Walks each root in collectScanRoots order, starting outside hidden mode.
         */
        protected Void scanRoots(Void... params) {
            for (int i = 0; i < this.roots.size(); i++) {
                scanDirectory(this.roots.get(i), false);
            }
            return null;
        }

        // Folders holding a .nomedia file and hidden folders are scanned with the hidden flag set
        public void scanDirectory(String path, boolean hidden) {
            boolean inHidden;
            // listFiles gives null for an unreadable path or a non-directory, and then nothing
            // under it is scanned.
            File[] listFiles = new File(path).listFiles();
            if (listFiles != null) {
                if (new File(path + "/.nomedia").exists()) {
                    inHidden = true;
                } else {
                    inHidden = hidden;
                }
                for (File file : listFiles) {
                    // Checked before every entry, so a cancel ends the walk after at most one more
                    // entry at each level of the recursion.
                    if (PhotoScanner.this.cancelled || isCancelled()) {
                        return;
                    }
                    if (file.isFile()) {
                        String name = file.getName().toLowerCase(Locale.ROOT);
                        // The regex alternation has empty branches. Files of 10240 bytes or less
                        // are skipped. The contains check scans the whole list, so the cost grows
                        // with each found file.
                        if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) && ((Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE).matcher(name).matches() || inHidden) && !PhotoScanner.this.files.contains(file) && file.length() > 10240)) {
                            // Called directly on this worker thread rather than through
                            // publishProgress, so the listener's onFileFound runs off the UI
                            // thread.
                            onProgressUpdate(file.getParent());
                            PhotoScanner.this.files.add(file);
                        }
                    }
                    if (file.isDirectory()) {
                        // A directory whose name starts with a dot, or any directory under a
                        // hidden one, is walked with hidden set. In hidden mode an image only
                        // needs the suffix check, not the pattern.
                        if (!Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE).matcher(file.getName()).matches() && !inHidden) {
                            scanDirectory(file.getAbsolutePath(), inHidden);
                        } else {
                            scanDirectory(file.getAbsolutePath(), true);
                        }
                    }
                }
            }
        }

        /**
         * Runs on the UI thread after a completed walk and sort; a null listener is skipped.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (this.callback != null) {
                this.callback.onScanFinished();
            }
        }

        /**
         * Each call counts one found file and passes its folder path to the listener; calls with
         * no folder are ignored.
         */
        @Override
        protected void onProgressUpdate(String... folders) {
            super.onProgressUpdate(folders);
            if (this.callback != null && folders != null && folders.length > 0) {
                PhotoScanner.this.foundCount++;
                this.callback.onFileFound(folders[0]);
            }
        }
    }

    /**
     * Stale results from a cancelled scan are cleared first. If files are already cached,
     * onScanFinished is called at once on the caller's thread and no walk starts, so listener must
     * not be null there. execute uses AsyncTask's default serial executor.
     */
    public void startScan(ScanListener listener) {
        if (this.cancelled) {
            reset();
            this.cancelled = false;
        }
        if (this.files.size() > 0) {
            listener.onScanFinished();
            return;
        }
        ArrayList<String> roots = collectScanRoots(AppPhoto.getContext());
        if (roots != null) {
            this.foundCount = 0;
            this.task = new ScanTask(roots, listener);
            this.task.execute();
        }
    }

    private static class ScannerHolder {
        private static PhotoScanner instance = new PhotoScanner();
    }

    /**
     * Orders by lastModified ascending by comparing, not subtracting, the longs. Example: times
     * 100 and 200 give -1, so the older file sorts first; equal times give 0.
     */
    public class FileDateComparator implements Comparator<File> {
        @Override
        public int compare(File first, File second) {
            return first.lastModified() > second.lastModified() ? 1 : first.lastModified() < second.lastModified() ? -1 : 0;
        }
    }
}
