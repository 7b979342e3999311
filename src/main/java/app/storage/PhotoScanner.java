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

/**
 * A process-wide singleton. Results stay after a scan and are returned at once by the next
 * startScan until cancel or reset.
 */
public class PhotoScanner {
    private ArrayList<File> files = new ArrayList();
    private ArrayList<FileGroup> groups = new ArrayList();
    private ArrayList<String> folderNames = new ArrayList<>();
    private boolean cancelled = false;
    private int foundCount = 0;
    private ScanTask task;

    private PhotoScanner() {
    }

    /**
     * Collects distinct roots in this order: removable volume, data directory, primary external
     * storage, then fstab mounts. Returns null when nothing is found, and startScan then does
     * nothing.
     */
    private ArrayList<String> collectScanRoots(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        String removableStoragePath = getRemovableStoragePath(context);
        ArrayList<String> readMountedVolumes = readMountedVolumes();
        String path = Environment.getExternalStorageDirectory().getPath();
        String path2 = Environment.getDataDirectory().getAbsolutePath();
        if (removableStoragePath != null) {
            arrayList.add(removableStoragePath);
        }
        if (path2 != null && !arrayList.contains(path2)) {
            arrayList.add(path2);
        }
        if (path != null && !arrayList.contains(path)) {
            arrayList.add(path);
        }
        if (readMountedVolumes != null) {
            for (int i = 0; i < readMountedVolumes.size(); i++) {
                String str = readMountedVolumes.get(i);
                if (!arrayList.contains(str)) {
                    arrayList.add(str);
                }
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }

    /**
     * Takes the third whitespace-separated field of each dev_mount or fuse_mount line. Any read or
     * parse failure gives null, and so does an empty result.
     */
    private ArrayList<String> readMountedVolumes() {
        File file = new File("/system/etc/vold.fstab");
        HashSet<String> hashSet = new HashSet<>();
        ArrayList<String> arrayList = null;
        try {
            InputStream fileInputStream = new FileInputStream(file);
            Scanner scanner = new Scanner(fileInputStream);
            while (scanner.hasNext()) {
                String nextLine = scanner.nextLine();
                if (nextLine.startsWith("dev_mount") || nextLine.startsWith("fuse_mount")) {
                    hashSet.add(nextLine.replace("\t", " ").split(" ")[2]);
                }
            }
            scanner.close();
            fileInputStream.close();
            // A non-removable primary storage is already in the root list, so it is dropped here
            // to avoid a duplicate.
            if (!Environment.isExternalStorageRemovable()) {
                hashSet.remove(Environment.getExternalStorageDirectory().getPath());
            }
            ArrayList<String> arrayList2 = new ArrayList<>();
            for (String mountPoint : hashSet) {
                arrayList2.add(mountPoint);
            }
            if (!arrayList2.isEmpty()) {
                arrayList = arrayList2;
            }
        } catch (Throwable th) {
        }
        return arrayList;
    }

    private ArrayList<File> findGroup(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Iterator<FileGroup> it2 = this.groups.iterator();
        while (it2.hasNext()) {
            FileGroup next = it2.next();
            if (next.getName().equals(str)) {
                return next.getFiles();
            }
        }
        return null;
    }

    public static PhotoScanner getInstance() {
        return ScannerHolder.instance;
    }

    /**
     * Calls StorageManager.getVolumeList and the volume getters through reflection and returns the
     * first removable path. Any failure is logged and gives null.
     */
    private String getRemovableStoragePath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        try {
            Object[] objArr = (Object[]) storageManager.getClass().getMethod("getVolumeList", new Class[0]).invoke(storageManager, new Object[0]);
            int length = Array.getLength(objArr);
            for (int i = 0; i < length; i++) {
                Object obj = Array.get(objArr, i);
                String str = (String) obj.getClass().getDeclaredMethod("getPath", new Class[0]).invoke(obj, new Object[0]);
                if (((Boolean) obj.getClass().getDeclaredMethod("isRemovable", new Class[0]).invoke(obj, new Object[0])).booleanValue()) {
                    return str;
                }
            }
        } catch (Throwable th) {
            Logger.logMessage(Log.getStackTraceString(th));
        }
        return null;
    }

    private boolean hasGroup(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Iterator<FileGroup> it2 = this.groups.iterator();
        while (it2.hasNext()) {
            if (it2.next().getName().equals(str)) {
                return true;
            }
        }
        return false;
    }

    public void reset() {
        this.files.clear();
        this.groups.clear();
        this.folderNames.clear();
        this.foundCount = 0;
    }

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

        ScanTask(ArrayList<String> arrayList, ScanListener listener) {
            this.roots = arrayList;
            this.callback = listener;
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                scanRoots(voidArr);
                if (PhotoScanner.this.cancelled || isCancelled()) {
                    return null;
                }
                // Oldest first, by last-modified time, so each group keeps that order.
                Collections.sort(PhotoScanner.this.files, new FileDateComparator());
                // Group the found files by the name of their parent folder
                Iterator it2 = PhotoScanner.this.files.iterator();
                while (it2.hasNext()) {
                    File file = (File) it2.next();
                    String[] split = file.getAbsolutePath().split("/");
                    // Uses the parent folder's base name, so same-named folders on different roots
                    // fall into one group.
                    String str = split[split.length - 2];
                    if (PhotoScanner.this.hasGroup(str)) {
                        PhotoScanner.this.findGroup(str).add(file);
                    } else {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(file);
                        PhotoScanner.this.folderNames.add(str);
                        PhotoScanner.this.groups.add(new FileGroup(str, arrayList));
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected Void scanRoots(Void... voidArr) {
            for (int i = 0; i < this.roots.size(); i++) {
                scanDirectory(this.roots.get(i), false);
            }
            return null;
        }

        // Folders holding a .nomedia file and hidden folders are scanned with the hidden flag set
        public void scanDirectory(String str, boolean hidden) {
            boolean inHidden;
            File[] listFiles = new File(str).listFiles();
            if (listFiles != null) {
                if (new File(str + "/.nomedia").exists()) {
                    inHidden = true;
                } else {
                    inHidden = hidden;
                }
                for (File file : listFiles) {
                    if (PhotoScanner.this.cancelled || isCancelled()) {
                        return;
                    }
                    if (file.isFile()) {
                        String name = file.getName().toLowerCase(Locale.ROOT);
                        // The regex alternation has empty branches. Files of 10240 bytes or less
                        // are skipped. The contains check scans the whole list, so the cost grows
                        // with each found file.
                        if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) && ((Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", 2).matcher(name).matches() || inHidden) && !PhotoScanner.this.files.contains(file) && file.length() > 10240)) {
                            // This is a direct call on the worker thread, not publishProgress, so
                            // the listener runs off the main thread.
                            onProgressUpdate(new String[]{file.getParent()});
                            PhotoScanner.this.files.add(file);
                        }
                    }
                    if (file.isDirectory()) {
                        // A dot-prefixed folder, or any folder inside a hidden one, passes the
                        // hidden flag down.
                        if (!Pattern.compile("(^\\.)(.*)", 2).matcher(file.getName()).matches() && !inHidden) {
                            scanDirectory(file.getAbsolutePath(), inHidden);
                        } else {
                            scanDirectory(file.getAbsolutePath(), true);
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (this.callback != null) {
                this.callback.onScanFinished();
            }
        }

        @Override
        protected void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            if (this.callback != null && strArr != null && strArr.length > 0) {
                PhotoScanner.this.foundCount++;
                this.callback.onFileFound(strArr[0]);
            }
        }
    }

    public void startScan(ScanListener listener) {
        if (this.cancelled) {
            reset();
            this.cancelled = false;
        }
        // Returns cached results without rescanning. An empty earlier result triggers a fresh
        // scan.
        if (this.files.size() > 0) {
            listener.onScanFinished();
            return;
        }
        ArrayList<String> collectScanRoots = collectScanRoots(AppPhoto.getContext());
        if (collectScanRoots != null) {
            this.foundCount = 0;
            this.task = new ScanTask(collectScanRoots, listener);
            this.task.execute(new Void[0]);
        }
    }

    private static class ScannerHolder {
        private static PhotoScanner instance = new PhotoScanner();
    }

    public class FileDateComparator implements Comparator<File> {
        @Override
        public int compare(File file, File file2) {
            return file.lastModified() > file2.lastModified() ? 1 : file.lastModified() < file2.lastModified() ? -1 : 0;
        }
    }
}
