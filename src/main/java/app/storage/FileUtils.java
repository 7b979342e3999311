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
     * Uses binary units. Example: 1536 gives "1.5 KB". Results keep at most two decimals, and the
     * decimal separator follows the locale.
     */
    public static String formatSize(long j) {
        DecimalFormat decimalFormat = new DecimalFormat();
        StringBuilder sb;
        decimalFormat.setMaximumFractionDigits(2);
        double d = (double) j;
        if (((double) j) < 1024.0d) {
            try {
                sb = new StringBuilder();
                sb.append(decimalFormat.format(j));
                sb.append(" Byte(s)");
                return sb.toString();
            } catch (Exception unused) {
                sb = new StringBuilder();
                sb.append(j);
                sb.append(" Byte(s)");
                return sb.toString();
            }
        } else if (d < 1048576.0d) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(decimalFormat.format(d / 1024.0d));
            sb2.append(" KB");
            return sb2.toString();
        } else if (d < 1.073741824E9d) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(decimalFormat.format(d / 1048576.0d));
            sb3.append(" MB");
            return sb3.toString();
        } else if (d < 1.099511627776E12d) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(decimalFormat.format(d / 1.073741824E9d));
            sb4.append(" GB");
            return sb4.toString();
        } else {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(decimalFormat.format(d / 1.099511627776E12d));
            sb5.append(" TB");
            return sb5.toString();
        }
    }

    public static <T> T requireNonNull(T t) {
        if (t != null) {
            return t;
        }
        throw new IllegalStateException("Object value is null");
    }

    /**
     * Any exception, including the rules thrown by copyFile, becomes false. The media scan runs
     * only after a successful copy.
     */
    public static boolean copyAndScan(final Context context, File file, File file2, boolean overwrite) {
        boolean copied;
        try {
            copied = copyFile(file, file2, overwrite);
            if (copied) {
                MediaScannerConnection.scanFile(context, new String[]{file2.getPath()}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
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
    public static boolean copyFile(File file, File file2, boolean overwrite) throws IOException {
        if (!file.isDirectory()) {
            if (!file2.isDirectory()) {
                if (!file.canRead()) {
                    throw new IllegalArgumentException("Can't read source recovery");
                } else if (!file2.exists() || overwrite) {
                    if (file2.exists()) {
                        return copyStream(new FileInputStream(file), new FileOutputStream(file2, false));
                    }
                    File file7 = new File(file2.getParent());
                    if (!file7.exists()) {
                        if (!file7.mkdir()) {
                            throw new IOException("Directory doesn't exists");
                        }
                    }
                    if (file2.createNewFile()) {
                        copyStream(new FileInputStream(file), new FileOutputStream(file2, false));
                        return true;
                    }
                    throw new IOException("Failed to create new recovery");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("File ");
                    sb.append(file2.getName());
                    sb.append(" Already Exists");
                    throw new IllegalStateException(sb.toString());
                }
            } else {
                throw new IllegalArgumentException("Destination location is directory");
            }
        } else {
            throw new IllegalArgumentException("Source location is directory");
        }
    }

    public static int dpToPx(Context context, float f) {
        // Adding 0.5 rounds to the nearest pixel. Example: 10dp at density 2.625 gives 26.75,
        // which becomes 26.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
    }

    public static boolean isImageFile(String str) {
        String lower = str.toLowerCase(Locale.ROOT);
        if ((!lower.endsWith(".jpg") && !lower.endsWith(".jpeg") && !lower.endsWith(".png")) || !Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", 2).matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public static void openFile(Context context, File file) {
        Uri fromFile;
        try {
            if (Build.VERSION.SDK_INT < 24) {
                Uri fromFile2 = Uri.fromFile(file);
                Intent intent = new Intent("android.intent.action.VIEW");
                MimeTypeMap singleton = MimeTypeMap.getSingleton();
                if (singleton.hasExtension(MimeTypeMap.getFileExtensionFromUrl(fromFile2.toString()))) {
                    intent.setDataAndType(fromFile2, singleton.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fromFile2.toString())));
                } else {
                    intent.setDataAndType(fromFile2, "*/*");
                }
                context.startActivity(intent);
                return;
            }
            Intent intent2 = new Intent("android.intent.action.VIEW");
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws and the catch below swallows it.
            Uri contentUri = FileProvider.getUriForFile(AppPhoto.getContext(), "com.ralravio.deletedphotosrecovery.recovery.fileProvider", file);
            context.grantUriPermission(context.getPackageName(), contentUri, 1);
            intent2.setType("*/*");
            if (Build.VERSION.SDK_INT < 24) {
                fromFile = Uri.fromFile(file);
            } else {
                fromFile = contentUri;
            }
            intent2.setData(fromFile);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the chosen app can read the content
            // URI.
            intent2.setFlags(1);
            context.startActivity(Intent.createChooser(intent2, "Complete action using"));
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("RecoveryPhoto item clicked: ");
            sb.append(e.getLocalizedMessage());
            Logger.checkEmpty(sb.toString());
        }
    }

    public static void rateApp(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse("market://details?id=com.ralravio.deletedphotosrecovery.recovery"));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showShortToast(R.string.google_play_not_found);
        }
    }

    public static void restoreFiles(final RecoverA activity, final ArrayList<File> files) {
        new AsyncTask<Void, Void, Void>() {
            private final ArrayList<File> restored = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voidArr) {
                File externalFilesDir;
                // From API 30 the copies go to the app-specific external directory instead of the
                // storage root.
                File file2 = Environment.getExternalStorageDirectory();
                if (Build.VERSION.SDK_INT >= 30) {
                    externalFilesDir = activity.getExternalFilesDir(null);
                } else {
                    externalFilesDir = file2;
                }
                File file3 = new File(externalFilesDir, AppPaths.folderName);
                if (!file3.exists()) {
                    file3.mkdirs();
                }
                try {
                    Iterator it2 = files.iterator();
                    while (it2.hasNext()) {
                        File file4 = (File) it2.next();
                        try {
                            // Targets are named only by file name, so sources with the same name
                            // overwrite each other and only the last one is kept.
                            File file5 = new File(externalFilesDir, AppPaths.folderName + file4.getName());
                            if (file5.exists()) {
                                file5.delete();
                            }
                            if (copyAndScan(activity, file4, file5, true)) {
                                restored.add(file4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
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
                activity.showLoading();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.invite_friend_text));
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_share)));
    }

    public static void showLongToast(int i) {
        Toast.makeText(AppPhoto.getContext(), i, 1).show();
    }

    public static void showShortToast(int i) {
        Toast.makeText(AppPhoto.getContext(), i, 0).show();
    }

    private static void showSuccess(BaseActivity activity, ArrayList<File> arrayList) {
        activity.hideLoading();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File externalFilesDir = Build.VERSION.SDK_INT >= 30 ? activity.getExternalFilesDir(null) : externalStorageDirectory;
        Intent intent = new Intent(activity, SuccessA.class);
        StringBuilder sb = new StringBuilder();
        sb.append(arrayList.size());
        sb.append("\nFile Restored to\n");
        sb.append(externalFilesDir.getAbsolutePath());
        sb.append(AppPaths.folderName);
        intent.putExtra("comm", sb.toString());
        activity.startActivity(intent);
    }

    /**
     * Copies the stream until read returns 0 or less, and always closes both streams. It returns
     * false on an IO error but throws when either stream is null.
     */
    public static boolean copyStream(FileInputStream fileInputStream, FileOutputStream fileOutputStream) {
        try {
            boolean z = false;
            try {
                requireNonNull(fileInputStream);
                requireNonNull(fileOutputStream);
                byte[] bArr = new byte[8128];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                z = true;
                return z;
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
