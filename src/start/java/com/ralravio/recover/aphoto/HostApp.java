package com.ralravio.recover.aphoto;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.AppInitializer;

import java.lang.reflect.Field;

/**
 * The host's part that Robolectric leaves out: like Android, it creates the manifest's content
 * providers (androidx.startup's, which starts ProcessLifecycleOwner, and the FileProvider) before
 * the Application's onCreate. androidx.startup keeps one AppInitializer per process; a new
 * process is a new one.
 */
public class HostApp extends AppPhoto {
    @Override
    public void onCreate() {
        try {
            Field initializer = AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
