/*
 * Result screen that shows a message and plays two chained entrance animations. It then either
 * asks the user to rate the app or reveals the native ad container, and finally requests a retry
 * interstitial. readIntent, which BaseActivity calls before initView, supplies the message and
 * whether to ask. A shared "rate" preference counts dismissals and is raised to at least 100 once
 * the user rates or complains, which stops the prompt.
 */
package com.ralravio.recover.aphoto.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.welrerio.restorephotos.layoutbinding.ResultBindingBase;
import com.ralravio.deletedphotosrecovery.recovery.R;

import ads.NativeAdListener;
import ads.NativeAdManager;
import ads.NativeAdStyle;
import ads.RetryInterstitialAds;
import app.storage.FileUtils;
import app.storage.PrefsStore;

public class SuccessA extends BaseActivity<ResultBindingBase> {
    /**
     * Comes from the "comm" extra; when it is null or empty, the layout's own result text stays.
     */
    private String message;
    /**
     * False skips the dialog and reveals the ad container straight away.
     */
    private boolean showRateDialog = true;

    private void animateTopIn() {
        binding.resultImage.setVisibility(View.VISIBLE);
        Animation topIn = AnimationUtils.loadAnimation(this, R.anim.anim_top_in);
        binding.resultImage.startAnimation(topIn);
        // When the image finishes, the text animation starts, and its end schedules the rate
        // decision.
        topIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateBottomInAndRate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void animateBottomInAndRate() {
        binding.resultText.setVisibility(View.VISIBLE);
        Animation bottomIn = AnimationUtils.loadAnimation(this, R.anim.amin_bott_in);
        binding.resultText.startAnimation(bottomIn);
        bottomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 200 ms after the text animation ends and prompts only while rate is
                        // below 2. Closing the dialog moves the count from 0 to 1, then from 1 to
                        // 2, so it shows at most twice. Rating or complaining leaves the count at
                        // 100 or more, so the dialog never shows again.
                        if (showRateDialog && PrefsStore.getInstance().getInt("rate", 0) < 2) {
                            // A finishing activity returns here, skipping the dialog, the ad
                            // container and the interstitial load below.
                            if (isFinishing()){
                                return;
                            }
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SuccessA.this);
                                View dialogView = LayoutInflater.from(SuccessA.this).inflate(R.layout.dia_rate_us, null);
                                builder.setView(dialogView);
                                Dialog dialog = builder.create();
                                dialog.show();
                                // Every way of closing ends here, including the buttons below: the
                                // count goes up by one and the ad container is revealed, so the ad
                                // appears only after the prompt is gone.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        PrefsStore.getInstance().putInt("rate", PrefsStore.getInstance().getInt("rate", 0) + 1);
                                        showAdContainer();
                                    }
                                });
                                dialogView.findViewById(R.id.tv_complaint).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //click complaint
                                        PrefsStore.getInstance().putInt("rate", 100);
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("mailto:feedback@photoapp.example"));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Deleted Photo Recovery");
                                        intent.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                                        startActivity(intent);
                                    }
                                });
                                dialogView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //click rate
                                        dialog.dismiss();
                                        PrefsStore.getInstance().putInt("rate", 100);
                                        FileUtils.rateApp(SuccessA.this);
                                    }
                                });
                                dialogView.findViewById(R.id.im_close_dia).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //close
                                        dialog.dismiss();
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            showAdContainer();
                        }
                        // Requested whether or not a dialog was shown, unless the activity was
                        // finishing.
                        RetryInterstitialAds.getInstance().load(SuccessA.this);
                    }
                }, 200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void showAdContainer() {
        binding.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(message)) {
            binding.resultText.setText(message);
        }
        // Pauses half a second before the image animation, which chains into the text animation
        // and then the rate decision.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTopIn();
            }
        }, 500);

        // The ad is loaded into adFrame now, but its container is revealed only by
        // showAdContainer, after the rate decision; the listener does nothing.
        NativeAdManager.getInstance().loadAd(this, binding.adFrame , "wifi_high_native", NativeAdStyle.AD_MODEL_LIGHT_MIDDLE, new NativeAdListener() {
            @Override
            public void onAdLoaded() {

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
        message = getIntent().getStringExtra("comm");
        // Missing extras give a null message and true for the dialog.
        showRateDialog = getIntent().getBooleanExtra("rate", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.success_a;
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
