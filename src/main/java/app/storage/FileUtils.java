/*
 * Static helpers for the recovery screens: size formatting, screen metrics, image-name checks,
 * intents for opening, rating and sharing, toasts, and file restoration. restoreFiles drives the
 * main path. On a worker thread it copies each selected file with copyAndScan, which calls
 * copyFile and then copyStream, and on the UI thread it hands the successful ones to showSuccess.
 * copyFile checks preconditions and creates the target, copyStream moves the bytes and closes both
 * streams, and copyAndScan asks the media scanner to index each new copy.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.AppPhoto;
import com.ralravio.recover.aphoto.views.BaseActivity;
import com.ralravio.recover.aphoto.views.RecoverA;
import com.ralravio.recover.aphoto.views.SuccessA;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Picks the largest unit, in steps of 1024, that keeps the value at one or more, and prints at
     * most two decimals with the default locale's grouping. Example: 1536 is at least 1024 but
     * below 1048576 (1024 squared), so it prints 1536 / 1024 = 1.5 KB. A value of 500, and any
     * negative value, takes the Byte(s) branch.
     */
    public static String formatSize(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        double size = bytes;
        if (bytes < 1024) {
            try {
                return decimalFormat.format(bytes) + " Byte(s)";
            } catch (Exception unused) {
                return bytes + " Byte(s)";
            }
        } else if (size < 1048576.0d) {
            return decimalFormat.format(size / 1024.0d) + " KB";
        } else if (size < 1.073741824E9d) {
            return decimalFormat.format(size / 1048576.0d) + " MB";
        } else if (size < 1.099511627776E12d) {
            return decimalFormat.format(size / 1.073741824E9d) + " GB";
        } else {
            return decimalFormat.format(size / 1.099511627776E12d) + " TB";
        }
    }

    /**
     * Returns its argument unchanged; a null argument throws IllegalStateException rather than
     * NullPointerException.
     */
    public static <T> T requireNonNull(T t) {
        if (t != null) {
            return t;
        }
        throw new IllegalStateException("Object value is null");
    }

    /**
     * Every failure that copyFile throws, including its argument checks, becomes false here. Only
     * a copy that reports success triggers the media scan.
     */
    public static boolean copyAndScan(Context context, File source, File target, boolean overwrite) {
        boolean copied;
        try {
            copied = copyFile(source, target, overwrite);
            if (copied) {
                // The scan runs asynchronously and its completion callback does nothing, so the
                // method returns before indexing ends.
                MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }
        } catch (Exception unused) {
            copied = false;
        }
        return copied;
    }

    /**
     * Throws on a directory at either end, an unreadable source, or an existing target when
     * overwrite is false. An existing target is overwritten in place. Only one missing parent
     * level is created. Returns true once the data is copied.
     */
    public static boolean copyFile(File source, File target, boolean overwrite) throws IOException {
        if (!source.isDirectory()) {
            if (!target.isDirectory()) {
                if (!source.canRead()) {
                    throw new IllegalArgumentException("Can't read source recovery");
                } else if (!target.exists() || overwrite) {
                    if (target.exists()) {
                        // Returns copyStream's result directly, so a read or write error while
                        // overwriting gives false rather than an exception.
                        return copyStream(new FileInputStream(source), new FileOutputStream(target, false));
                    }
                    File parent = new File(target.getParent());
                    if (!parent.exists()) {
                        if (!parent.mkdir()) {
                            throw new IOException("Directory doesn't exists");
                        }
                    }
                    // createNewFile returns false if the file appeared after the exists check, and
                    // that case ends in the IOException below.
                    if (target.createNewFile()) {
                        copyStream(new FileInputStream(source), new FileOutputStream(target, false));
                        return true;
                    }
                    throw new IOException("Failed to create new recovery");
                } else {
                    throw new IllegalStateException("File " + target.getName() + " Already Exists");
                }
            } else {
                throw new IllegalArgumentException("Destination location is directory");
            }
        } else {
            throw new IllegalArgumentException("Source location is directory");
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 10 dp
     * at density 2.75 is 27.5, plus 0.5 is 28.0, cast to 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Width in pixels of the default display, read through the window service.
     */
    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Both checks must pass: the suffix check runs on the name lower-cased with Locale.ROOT, and
     * the pattern runs case-insensitively on the name as given. Example: photo.JPG passes both,
     * while photo.gif fails the suffix check.
     */
    public static boolean isImageFile(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if ((!lower.endsWith(".jpg") && !lower.endsWith(".jpeg") && !lower.endsWith(".png")) || !Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE).matcher(name).matches()) {
            return false;
        }
        return true;
    }

    public static void openFile(Context context, File file) {
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri fileUri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()))) {
                    intent.setDataAndType(fileUri, mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())));
                } else {
                    intent.setDataAndType(fileUri, "*/*");
                }
                context.startActivity(intent);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri contentUri = FileProvider.getUriForFile(AppPhoto.getContext(), "com.ralravio.deletedphotosrecovery.recovery.fileProvider", file);
            context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = contentUri;
            }
            intent.setData(uri);
            // The chosen app may read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Complete action using"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.checkEmpty("RecoveryPhoto item clicked: " + e.getLocalizedMessage());
        }
    }

    /**
     * Points the intent at the store app's package with a market URI. resolveActivity returns null
     * when no activity can take it, and the toast is shown then instead of calling startActivity.
     */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse("market://details?id=com.ralravio.deletedphotosrecovery.recovery"));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showShortToast(R.string.google_play_not_found);
        }
    }

    /**
     * Copies files into the app's output folder on an AsyncTask using the thread pool, so it may
     * run alongside other tasks. It must be started from the UI thread, since onPreExecute and
     * onPostExecute call back into the activity there.
     */
    public static void restoreFiles(final RecoverA activity, final ArrayList<File> files) {
        new AsyncTask<Void, Void, Void>() {
            private final ArrayList<File> restored = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                File externalFilesDir;
                File storageRoot = Environment.getExternalStorageDirectory();
                // From Android 11 (R) the app-specific external directory is used; earlier
                // versions write to the external storage root. showSuccess repeats this choice to
                // report the path, so the two must stay in agreement.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    externalFilesDir = activity.getExternalFilesDir(null);
                } else {
                    externalFilesDir = storageRoot;
                }
                File folder = new File(externalFilesDir, AppPaths.folderName);
                // mkdirs creates every missing level; if it fails, each copy below fails and is
                // left out of restored.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                try {
                    Iterator<File> iterator = files.iterator();
                    while (iterator.hasNext()) {
                        File source = iterator.next();
                        try {
                            // Only the file name is kept, so two sources with the same name map to
                            // one target: the later copy replaces the earlier one, yet both count
                            // as restored.
                            File target = new File(externalFilesDir, AppPaths.folderName + source.getName());
                            // An existing copy is deleted first, so copyFile takes its create-new
                            // branch.
                            if (target.exists()) {
                                target.delete();
                            }
                            // Only sources whose copy succeeded are recorded; a failed file is
                            // skipped and the loop moves on to the next.
                            if (copyAndScan(activity, source, target, true)) {
                                restored.add(source);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The success count is the number of files actually copied.
                FileUtils.showSuccess(activity, restored);
                activity.clearSelection();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground; showSuccess hides the loading view
                // again afterwards.
                activity.showLoading();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Null is ignored and any exception from close is swallowed, so this can run in finally blocks
     * without hiding an earlier error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Sends the invite text as plain text through a chooser titled with the share menu string.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_friend_text));
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_share)));
    }

    /**
     * Both toast helpers use the application context, so they need no activity, but they must run
     * on a thread with a Looper, normally the main thread.
     */
    public static void showLongToast(int resId) {
        Toast.makeText(AppPhoto.getContext(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(int resId) {
        Toast.makeText(AppPhoto.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the loading view and opens SuccessA with the extra comm. Its text is the restored
     * count, a newline, File Restored to, a newline, then the output directory path followed by
     * the folder name. Three copies give 3 on the first line.
     */
    private static void showSuccess(BaseActivity activity, ArrayList<File> restored) {
        activity.hideLoading();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File externalFilesDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? activity.getExternalFilesDir(null) : externalStorageDirectory;
        Intent intent = new Intent(activity, SuccessA.class);
        intent.putExtra("comm", restored.size() + "\nFile Restored to\n" + externalFilesDir.getAbsolutePath() + AppPaths.folderName);
        activity.startActivity(intent);
    }

    /**
     * Takes ownership of both streams and closes them in finally, output first, whether the copy
     * succeeds or not. Copies in chunks until read returns -1 at end of file. An IOException is
     * printed and gives false, while a null stream throws IllegalStateException from
     * requireNonNull, which is not caught here.
     */
    public static boolean copyStream(FileInputStream fileInputStream, FileOutputStream fileOutputStream) {
        try {
            try {
                requireNonNull(fileInputStream);
                requireNonNull(fileOutputStream);
                byte[] buffer = new byte[8128];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(fileInputStream);
        }
    }
}
