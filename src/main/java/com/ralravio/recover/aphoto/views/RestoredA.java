/*
 * Lists the restored images in a grid. It picks a storage root by SDK level, reads the image files
 * directly inside the app's folder there, and hands them to RestoredAdapter.
 */
package com.ralravio.recover.aphoto.views;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welrerio.restorephotos.layoutbinding.GridBindingBase;
import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.views.adapters.RestoredAdapter;

import app.storage.AppPaths;
import app.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The restored photos, from the folder FileUtils.restoreFiles writes to, in a three-column grid.
 */
public class RestoredA extends BaseActivity<GridBindingBase> {

    @Override
    public void initView(Bundle savedInstanceState) {
        File path = Environment.getExternalStorageDirectory();
        // From API level 30 (R) on, the app-specific external files folder replaces the shared
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = getExternalFilesDir(null);
        }
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty. Subfolders are not entered.
        File[] list = new File(path, AppPaths.folderName).listFiles();
        if (list != null) {
            for (File file : list) {
                // Files are kept or dropped by name alone, through FileUtils.isImageFile.
                if (FileUtils.isImageFile(file.getName())) {
                    files.add(file);
                }
            }
        }
        binding.grid.setLayoutManager(new GridLayoutManager(this, 3));
        binding.grid.setAdapter(new RestoredAdapter(this, files));
    }

    @Override
    public void readIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.restored_a;
    }

    @Override
    public Toolbar getToolbar() {
        return binding.titleBinding.toolbar;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.restored_photos);
    }

    @Override
    public void setupListeners() {

    }
}
