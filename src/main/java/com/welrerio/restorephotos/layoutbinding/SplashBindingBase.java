/*
 * Keeps the splash layout's views as public final fields that screens can reach directly.
 * SplashBinding fills them from the slots that mapBindings builds. ViewDataBinding keeps the
 * component, root and observed-field count.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SplashBindingBase extends ViewDataBinding {

    protected SplashBindingBase(Object component, View root, int localFieldCount
    , ImageView indexImage
    , ImageView logoImage
    , RelativeLayout bottomLayout
    , ProgressBar loadingBar
    , TextView appNameText
    ) {
        super(component, root, localFieldCount);
        this.indexImage = indexImage;
        this.logoImage = logoImage;
        this.bottomLayout = bottomLayout;
        this.loadingBar = loadingBar;
        this.appNameText = appNameText;
    }

    /**
     * Receives slot 5, which is mapped from im_index.
     */
    public final ImageView indexImage;

    public final ImageView logoImage;

    public final RelativeLayout bottomLayout;

    public final ProgressBar loadingBar;

    public final TextView appNameText;
}
