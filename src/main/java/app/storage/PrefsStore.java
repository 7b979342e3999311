/*
 * Stores integer settings in the app's default SharedPreferences through one shared instance.
 * Every key is the scope, an underscore and the name. getInt and putInt use the scope
 * photo_recovery, so putInt("count", 3) writes the key photo_recovery_count.
 */
package app.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralravio.recover.aphoto.AppPhoto;

public class PrefsStore {
    private SharedPreferences prefs;

    /**
     * Fetched from AppPhoto's context on first use, so that context must be available before the
     * first read or write.
     */
    private void ensurePrefs() {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(AppPhoto.getContext());
        }
    }

    public static PrefsStore getInstance() {
        return PrefsHolder.instance;
    }

    public int getInt(String name, int defaultValue) {
        ensurePrefs();
        return getScopedInt("photo_recovery", name, defaultValue);
    }

    public int getScopedInt(String scope, String name, int defaultValue) {
        ensurePrefs();
        return this.prefs.getInt(scope + "_" + name, defaultValue);
    }

    public void putInt(String name, int value) {
        ensurePrefs();
        putScopedInt("photo_recovery", name, value);
    }

    public void putScopedInt(String scope, String name, int value) {
        ensurePrefs();
        commitScopedInt(scope, name, value, false);
    }

    /**
     * Does nothing if scope or name is null. commit writes to disk synchronously on the calling
     * thread, and its result is discarded.
     */
    public void commitScopedInt(String scope, String name, int value, boolean z) {
        if (scope != null && name != null) {
            ensurePrefs();
            this.prefs.edit().putInt(scope + "_" + name, value).commit();
        }
    }

    private PrefsStore() {
    }

    private static class PrefsHolder {
        private static PrefsStore instance = new PrefsStore();
    }
}
