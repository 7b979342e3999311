/*
 * Shared base for layouts with an included title, a text view and ad container views. These are
 * kept as public final fields, and ViewDataBinding handles rebind scheduling.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class TitledAdBindingBase extends ViewDataBinding {

    protected TitledAdBindingBase(Object component, View root, int localFieldCount
    , CardView adContainer
    , FrameLayout adFrame
    , TitleBinding titleBinding
    , TextView titleText
    ) {
        super(component, root, localFieldCount);
        this.adContainer = adContainer;
        this.adFrame = adFrame;
        this.titleBinding = titleBinding;
        this.titleText = titleText;
    }

    public final CardView adContainer;

    public final FrameLayout adFrame;

    public final TitleBinding titleBinding;

    /**
     * In RestoredBinding this receives the view mapped from tv_restored_to.
     */
    public final TextView titleText;
}
