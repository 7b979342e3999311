/*
 * Splash screen that plays a chained entrance animation while interstitial ads load, then moves on
 * to GuideA. initView schedules up to three timed checks of InterstitialAdManager and starts its
 * load. startAnimations chains the reveals of the logo, the app name and the bottom layout, and
 * may start a timed interstitial load. openNextScreen is the single exit, reached when a check
 * finds an ad loaded or, at the last step, regardless.
 */
package com.ralravio.recover.aphoto.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;

import com.welrerio.restorephotos.layoutbinding.SplashBindingBase;
import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.AppPhoto;

import ads.InterstitialAdManager;
import ads.InterstitialAds;
import ads.TimedInterstitialAds;

/**
 * Để hiển thị Splash cho người dùng.
 */
public class SplashA extends BaseActivity<SplashBindingBase> {

    @Override
    public void initView(Bundle savedInstanceState) {
        // The Handler is created on the main thread during onCreate, so every delayed runnable
        // runs there. Timeline: the first check is at 5800 ms; with no ad, a second comes at 5800
        // + 2800 = 8600 ms; if there is still none, openNextScreen runs at 8600 + 5000 = 13600 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (InterstitialAdManager.getInstance().isLoaded()) {
                    openNextScreen();
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (InterstitialAdManager.getInstance().isLoaded()) {
                                openNextScreen();
                            } else {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openNextScreen();
                                    }
                                }, 5000L);
                            }
                        }
                    }, 2800L);
                }
            }
        }, 5800L);

        // The animations start and the load is requested in the same call, so the ad has the full
        // 5800 ms before the first check.
        startAnimations();
        InterstitialAdManager.getInstance().load(this,null);
    }

    private void startAnimations() {
        // Waits 900 ms before the logo starts. With 1600 ms for the logo, 1600 ms for the name and
        // 1100 ms for the bottom layout, the loading bar appears about 900 + 1600 + 1600 + 1100 =
        // 5200 ms after initView, just before the first ad check at 5800 ms.
        binding.logoImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateInFromTop(binding.logoImage, new AnimatorAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateInFromBottom(binding.appNameText, new AnimatorAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                binding.bottomLayout.setVisibility(View.VISIBLE);
                                // The bottom layout tilts from -20 to 0 degrees around its X axis
                                // while it fades in.
                                ObjectAnimator rotationX = ObjectAnimator.ofFloat(binding.bottomLayout, "rotationX", -20.0f, 0.0f);
                                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(binding.bottomLayout, "alpha", 0.0f, 1.0f);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(rotationX, fadeIn);
                                animatorSet.setDuration(1100);
                                animatorSet.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        binding.loadingBar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {
                                    }
                                });
                                animatorSet.start();
                            }
                        });
                    }
                });
                // Runs inside the 900 ms runnable right after the logo animation starts, not after
                // the chain ends. The timed interstitial is requested only when the clock is more
                // than 86400000 ms (one day) past the hard-coded instant. If that load fails, the
                // plain InterstitialAds load is tried instead, and its own failure is ignored.
                if (System.currentTimeMillis() - 1715216991588L > 86400000) {
                    TimedInterstitialAds.getInstance().load(SplashA.this, new TimedInterstitialAds.LoadFailureListener() {
                        @Override
                        public void onLoadFailed() {
                            InterstitialAds.getInstance().load(SplashA.this, new InterstitialAds.LoadFailureListener() {
                                @Override
                                public void onLoadFailed() {
                                }
                            });
                        }
                    });
                }
            }
        }, 900);
    }

    private void animateInFromTop(View view, AnimatorAdapter animatorAdapter) {
        view.setVisibility(View.VISIBLE);
        // Slides the view in from 60 px above its resting place while fading it in over 1600 ms.
        // The listener, when given, receives the end callback that drives the next step.
        ObjectAnimator slideInY = ObjectAnimator.ofFloat(view, "translationY", -60.0f, 0.0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        AnimatorSet slideFadeInUp = new AnimatorSet();
        slideFadeInUp.playTogether(slideInY, fadeIn);
        if (animatorAdapter != null) {
            slideFadeInUp.addListener(animatorAdapter);
        }
        slideFadeInUp.setDuration(1600);
        slideFadeInUp.start();
    }


    private void animateInFromBottom(View view, AnimatorAdapter animatorAdapter) {
        view.setVisibility(View.VISIBLE);
        // Mirror of animateInFromTop, starting 60 px below instead of above.
        ObjectAnimator slideInY = ObjectAnimator.ofFloat(view, "translationY", 60.0f, 0.0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        AnimatorSet slideFadeInUp = new AnimatorSet();
        slideFadeInUp.playTogether(slideInY, fadeIn);
        if (animatorAdapter != null) {
            slideFadeInUp.addListener(animatorAdapter);
        }
        slideFadeInUp.setDuration(1600);
        slideFadeInUp.start();
    }

    /**
     * Any error from clearStopTime is printed and does not stop navigation. finish() takes the
     * splash off the back stack, so Back from GuideA does not return here. A splash that is
     * finishing or destroyed (Back, or recreated) opens nothing, so the delays fire harmlessly.
     */
    private void openNextScreen() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            AppPhoto.getInstance().clearStopTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        binding.loadingBar.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, GuideA.class));
        finish();
    }

    @Override
    public void readIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_a;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void setupListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen must run before super.onCreate, which here also inflates the layout
        // and starts initView.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty start, cancel and repeat callbacks, leaving onAnimationEnd as the only method each use
     * must supply.
     */
    private abstract class AnimatorAdapter implements Animator.AnimatorListener {
        private AnimatorAdapter() {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }


}
