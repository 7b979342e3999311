/*
 * Runs the scan screen. initView loads a native ad into the ad frame and shows the interstitial,
 * whose dismissal starts the shared PhotoScanner with this activity as listener. Each found file
 * updates the folder and count texts through the UI thread. The finish callback swaps the scan
 * image for the finished layout and attaches the group list. onDestroy cancels a scan still marked
 * as running.
 */
package com.ralravio.recover.aphoto.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welrerio.restorephotos.layoutbinding.ScanBindingBase;
import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.interfaces.ScanListener;
import com.ralravio.recover.aphoto.views.adapters.CategoryAdapter;

import ads.InterstitialAdManager;
import ads.NativeAdListener;
import ads.NativeAdManager;
import ads.NativeAdStyle;
import app.storage.FileGroup;
import app.storage.PhotoScanner;

/**
 * Scans the storage for photos once the splash's interstitial is dismissed, shows the progress,
 * and then lists the found folder groups.
 */
public class GuideA extends BaseActivity<ScanBindingBase> implements ScanListener {
    /**
     * Counts onFileFound calls, and changes only inside the UI-thread runnable.
     */
    private int foundCount = 0;
    /**
     * True from the start of the scan until onScanFinished; onDestroy reads it to decide whether
     * to cancel.
     */
    private boolean scanning = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The ad card becomes visible only once an ad has loaded; a failure or a click changes
        // nothing.
        NativeAdManager.getInstance().loadAd(this, binding.adFrame, "wifi_high_native", NativeAdStyle.AD_MODEL_LIGHT_MIDDLE, new NativeAdListener() {
            @Override
            public void onAdLoaded() {
                binding.adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        // With no interstitial loaded the listener runs at once, so the scan starts right away.
        InterstitialAdManager.getInstance().show(this, new InterstitialAdManager.DismissListener() {
            @Override
            public void onDismissed() {
                scanning = true;
                PhotoScanner.getInstance().startScan(GuideA.this);
            }
        });
    }

    /**
     * Called on the scan's worker thread, so the texts are set on the UI thread.
     */
    @Override
    public void onFileFound(final String folder) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After the third call, for example, the progress text is scan_found formatted
                // with 3.
                foundCount++;
                binding.folderText.setText(folder);
                binding.progressText.setText(getString(R.string.scan_found, foundCount));
            }
        });
    }

    @Override
    public void onScanFinished() {
        scanning = false;
        // The final count sums the files of every group, e.g. groups of 4 and 2 give 6. It
        // replaces the running count of callbacks.
        int photos = 0;
        for (FileGroup group : PhotoScanner.getInstance().getGroups()) {
            photos += group.getFiles().size();
        }
        binding.progressText.setText(getString(R.string.scan_found, photos));
        binding.scanImage.setVisibility(View.GONE);
        binding.finishedLayout.setVisibility(View.VISIBLE);
        // The groups list is looked up by id rather than through the binding.
        RecyclerView groups = findViewById(R.id.rv_groups);
        groups.setAdapter(new CategoryAdapter(this));
    }

    @Override
    protected void onDestroy() {
        // A scan left running is cancelled, so the next startScan begins afresh.
        if (scanning) {
            PhotoScanner.getInstance().setCancelled(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    /**
     * Only the two menu entries are handled and return true; any other item returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_restored) {
            startActivity(new Intent(this, RestoredA.class));
            return true;
        } else if (menuItem.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsA.class));
            return true;
        }
        return false;
    }

    @Override
    public void readIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_a;
    }

    @Override
    public Toolbar getToolbar() {
        return binding.titleBinding.toolbar;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    public void setupListeners() {

    }
}
