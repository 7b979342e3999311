package app.storage;

import android.text.TextUtils;

import com.ralravio.recover.aphoto.AppPhoto;

/**
 * Both methods check their input and then do nothing with it, so calling them has no effect.
 */
public class Logger {
    public static void log(String str, String str2) {
        if (!TextUtils.isEmpty(str) && TextUtils.isEmpty(str2)) {
        }
    }

    public static void logMessage(String message) {
        log(AppPhoto.class.getSimpleName(), message);
    }

    public static void checkEmpty(String str3) {
        TextUtils.isEmpty(str3);
    }
}
