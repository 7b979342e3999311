/*
 * Holds the scan layout's views as public final fields, set once by the constructor, for the scan
 * screen to use directly.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the scan layout: ad card and frame, scan image, finished list layout, included title,
 * and the folder and progress texts.
 */
public abstract class ScanBindingBase extends ViewDataBinding {

    protected ScanBindingBase(Object component, View root, int localFieldCount
    , CardView adContainer
    , FrameLayout adFrame
    , ImageView scanImage
    , LinearLayout finishedLayout
    , TitleBinding titleBinding
    , TextView folderText
    , TextView progressText
    ) {
        super(component, root, localFieldCount);
        this.adContainer = adContainer;
        this.adFrame = adFrame;
        this.scanImage = scanImage;
        this.finishedLayout = finishedLayout;
        this.titleBinding = titleBinding;
        this.folderText = folderText;
        this.progressText = progressText;
    }

    /**
     * Made visible by the scan screen once its native ad loads.
     */
    public final CardView adContainer;

    public final FrameLayout adFrame;

    /**
     * Hidden when the scan ends.
     */
    public final ImageView scanImage;

    /**
     * Made visible at the end of the scan.
     */
    public final LinearLayout finishedLayout;

    public final TitleBinding titleBinding;

    /**
     * Shows the folder of the latest found file during the scan.
     */
    public final TextView folderText;

    /**
     * Shows a count: first of the found-file callbacks, then of the photos in all groups.
     */
    public final TextView progressText;
}
