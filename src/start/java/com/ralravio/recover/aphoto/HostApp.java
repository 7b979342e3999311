package com.ralravio.recover.aphoto;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's part that Robolectric leaves out: like Android, it creates the manifest's content
 * providers (androidx.startup's, which starts ProcessLifecycleOwner, and the FileProvider) before
 * the Application's onCreate. androidx.startup's AppInitializer and ProcessLifecycleOwner live
 * once per process, so they are made new here, as in a new process.
 */
public class HostApp extends AppPhoto {
    @Override
    public void onCreate() {
        try {
            Field initializer = AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
            Object owner = ProcessLifecycleOwner.get();
            Constructor<ProcessLifecycleOwner> constructor = ProcessLifecycleOwner.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : ProcessLifecycleOwner.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                } else if (field.getType().isPrimitive()) {
                    field.set(owner, field.get(fresh));
                } else if (field.getType() == LifecycleRegistry.class) {
                    field.set(owner, new LifecycleRegistry(ProcessLifecycleOwner.get()));
                }
            }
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
