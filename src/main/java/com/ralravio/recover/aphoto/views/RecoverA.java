/*
 * Shows one scanned group and restores photos from it. readIntent picks the group from the scanner
 * by index, and initView fills the grid through PhotoAdapter. refresh keeps the restore button in
 * step with the adapter's selection. A tap on the button shows an interstitial and, once it
 * closes, passes the selected files to FileUtils.restoreFiles.
 */
package com.ralravio.recover.aphoto.views;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welrerio.restorephotos.layoutbinding.GridBindingBase;
import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.interfaces.Refreshable;
import com.ralravio.recover.aphoto.views.adapters.PhotoAdapter;

import ads.RetryInterstitialAds;
import ads.SimpleInterstitialAds;
import app.storage.FileGroup;
import app.storage.FileUtils;
import app.storage.PhotoScanner;

/**
 * One group's photos in a two-column grid. The restore button shows how many are chosen and works
 * only while some are.
 */
public class RecoverA extends BaseActivity<GridBindingBase> implements Refreshable {
    /**
     * Set by readIntent, which the base activity calls before initView and getTitleText, so both
     * see it set.
     */
    private FileGroup group;
    private PhotoAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new PhotoAdapter(this, group, this);
        binding.grid.setLayoutManager(new GridLayoutManager(this, 2));
        binding.grid.setAdapter(adapter);
        // The first refresh runs with nothing chosen, and a count of 0 leaves the button disabled.
        refresh();
    }

    @Override
    public void refresh() {
        // With 3 files chosen, for example, the text is restore_count formatted with 3 and the
        // button is enabled.
        int count = adapter.getSelectedFiles().size();
        binding.restoreButton.setText(getString(R.string.restore_count, count));
        binding.restoreButton.setEnabled(count > 0);
    }

    public void clearSelection() {
        // Clearing goes through refresh, so the button drops back to 0 and disabled.
        adapter.clearSelection();
        refresh();
    }

    /**
     * Shows the preloaded interstitial (the retry one if it holds an ad, else the simple one, which
     * calls back at once without an ad) and restores when it closes.
     */
    private void restore() {
        if (RetryInterstitialAds.getInstance().isLoaded()) {
            RetryInterstitialAds.getInstance().show(this, new RetryInterstitialAds.DismissListener() {
                @Override
                public void onDismissed() {
                    // The selection is read when the ad closes, not when the button was tapped.
                    FileUtils.restoreFiles(RecoverA.this, adapter.getSelectedFiles());
                }
            });
        } else {
            SimpleInterstitialAds.getInstance().show(this, new SimpleInterstitialAds.DismissListener() {
                @Override
                public void onDismissed() {
                    FileUtils.restoreFiles(RecoverA.this, adapter.getSelectedFiles());
                }
            });
        }
    }

    @Override
    public void readIntent() {
        // The comm extra is an index into the scanner's group list; without it the first group is
        // used.
        group = PhotoScanner.getInstance().getGroups().get(getIntent().getIntExtra("comm", 0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.recover_a;
    }

    @Override
    public Toolbar getToolbar() {
        return binding.titleBinding.toolbar;
    }

    @Override
    public String getTitleText() {
        return group.getName();
    }

    @Override
    public void setupListeners() {
        binding.restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restore();
            }
        });
    }
}
