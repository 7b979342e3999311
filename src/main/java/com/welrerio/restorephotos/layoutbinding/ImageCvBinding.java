/*
 * Binds the image card layout. mapBindings fills a single slot with the root, which becomes
 * imageView. The binding has no variables, so its dirty flag is only set by invalidateAll and
 * cleared by executeBindings.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the image card layout, whose root is the image.
 */
public class ImageCvBinding extends ViewDataBinding {

    public final ImageView imageView;

    /**
     * Starts at -1 (all dirty). invalidateAll sets it to 1 and requests a rebind, after which
     * executeBindings resets it to 0.
     */
    private long imageDirtyFlags = -1;

    public ImageCvBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private ImageCvBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[0];
        this.imageView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.imageDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.imageDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.imageDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
