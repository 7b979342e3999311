/*
 * log and checkEmpty only test their strings with TextUtils.isEmpty and act on neither result;
 * logMessage forwards to log with AppPhoto's simple class name as the tag.
 */
package app.storage;

import android.text.TextUtils;

import com.ralravio.recover.aphoto.AppPhoto;

public class Logger {
    public static void log(String tag, String message) {
        if (!TextUtils.isEmpty(tag) && TextUtils.isEmpty(message)) {
        }
    }

    public static void logMessage(String message) {
        log(AppPhoto.class.getSimpleName(), message);
    }

    public static void checkEmpty(String message) {
        TextUtils.isEmpty(message);
    }
}
