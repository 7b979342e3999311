package app.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralravio.recover.aphoto.AppPhoto;

public class PrefsStore {
    private SharedPreferences prefs;

    /**
     * Loads the preferences lazily on first use, because the app context may not exist when the
     * singleton is built.
     */
    private void ensurePrefs() {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(AppPhoto.getContext());
        }
    }

    public static PrefsStore getInstance() {
        return PrefsHolder.instance;
    }

    public int getInt(String str, int i) {
        ensurePrefs();
        return getScopedInt("photo_recovery", str, i);
    }

    /**
     * The stored key is scope + "_" + name, for example "photo_recovery_count".
     */
    public int getScopedInt(String str, String str2, int i) {
        ensurePrefs();
        return this.prefs.getInt(str + "_" + str2, i);
    }

    public void putInt(String str, int i) {
        ensurePrefs();
        putScopedInt("photo_recovery", str, i);
    }

    public void putScopedInt(String str, String str2, int i) {
        ensurePrefs();
        commitScopedInt(str, str2, i, false);
    }

    /**
     * Null scope or name is ignored. The last flag is never used, and commit always writes
     * synchronously.
     */
    public void commitScopedInt(String str, String str2, int i, boolean z) {
        if (str != null && str2 != null) {
            ensurePrefs();
            this.prefs.edit().putInt(str + "_" + str2, i).commit();
        }
    }

    private PrefsStore() {
    }

    private static class PrefsHolder {
        private static PrefsStore instance = new PrefsStore();
    }
}
