/*
 * Keeps the result layout's views as public final fields, so screens reach them without lookups.
 * ResultBinding fills these fields from its slot array. ViewDataBinding stores the component, root
 * and count of observed fields.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ResultBindingBase extends ViewDataBinding {

    protected ResultBindingBase(Object component, View root, int localFieldCount
    , CardView adContainer
    , FrameLayout adFrame
    , ImageView resultImage
    , LinearLayout resultLayout
    , TitleBinding titleBinding
    , TextView resultText
    ) {
        super(component, root, localFieldCount);
        this.adContainer = adContainer;
        this.adFrame = adFrame;
        this.resultImage = resultImage;
        this.resultLayout = resultLayout;
        this.titleBinding = titleBinding;
        this.resultText = resultText;
    }

    public final CardView adContainer;

    public final FrameLayout adFrame;

    public final ImageView resultImage;

    public final LinearLayout resultLayout;

    /**
     * This is a binding for the included title layout, not a view. The subclass also checks this
     * binding's pending work.
     */
    public final TitleBinding titleBinding;

    public final TextView resultText;
}
