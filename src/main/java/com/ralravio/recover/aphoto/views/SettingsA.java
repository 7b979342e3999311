/*
 * Settings screen that shows the folder where recovered files are saved and a native ad, and
 * handles privacy, rating and sharing. initView sets up the save-path label and the ad. The rate
 * handler builds a dialog whose buttons write the shared "rate" preference, which SuccessA reads
 * to decide whether to prompt again.
 */
package com.ralravio.recover.aphoto.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.welrerio.restorephotos.layoutbinding.TitledAdBindingBase;
import com.ralravio.deletedphotosrecovery.recovery.R;

import ads.NativeAdListener;
import ads.NativeAdManager;
import ads.NativeAdStyle;
import app.storage.AppPaths;
import app.storage.FileUtils;
import app.storage.PrefsStore;

import java.io.File;

/**
 * Để quản lý các cài đặt cho ứng dụng. 
 */
public class SettingsA extends BaseActivity<TitledAdBindingBase> {

    @Override
    public void initView(Bundle savedInstanceState) {
        // On Android 11 (API 30) and later, the app-specific external files directory replaces the
        // shared storage root. Either way, AppPaths.folderName is joined to the path by plain
        // string concatenation.
        File path = Environment.getExternalStorageDirectory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            path = getExternalFilesDir(null);
        }
        //show the save path
        binding.titleText.setText(path.getAbsolutePath() + AppPaths.folderName);
        NativeAdManager.getInstance().loadAd(this, binding.adFrame , "wifi_high_native", NativeAdStyle.AD_MODEL_LIGHT_MIDDLE, new NativeAdListener() {
            @Override
            public void onAdLoaded() {
                // Revealed only on a successful load; failures and clicks change nothing.
                binding.adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    @Override
    public void readIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_a;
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

    /**
     * Opens PrivacyA; the View argument is unused, as in the other click handlers.
     */
    public void onPrivacyClick(View view){
        startActivity(new Intent(this, PrivacyA.class));

    }

    public void onRateClick(View view){

        // Each call builds a fresh dialog from dia_rate_us. Unlike SuccessA, it sets no dismiss
        // listener, so closing it with the close icon leaves the rate count unchanged.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View dialogView=LayoutInflater.from(this).inflate(R.layout.dia_rate_us,null);
        builder.setView(dialogView);
        Dialog dialog=builder.create();
        dialog.show();
        dialogView.findViewById(R.id.tv_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //click complaint: send feedback by e-mail
                PrefsStore.getInstance().putInt("rate", 100);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@photoapp.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Deleted Photo Recovery");
                intent.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // No e-mail app is installed; the dialog is already closed.
                }
            }
        });
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //click txt sure
                dialog.dismiss();
                // The same opt-out as the complaint button, before handing off to
                // FileUtils.rateApp.
                PrefsStore.getInstance().putInt("rate", 100);
                FileUtils.rateApp(SettingsA.this);
            }
        });
        dialogView.findViewById(R.id.im_close_dia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close

                dialog.dismiss();
            }
        });
    }

    public void onShareClick(View view){
        FileUtils.shareApp(this);
    }

}
