/*
 * Binds the title layout that the screen bindings include. The single mapped slot is the root,
 * exposed as toolbar. There are no variables, so the binding work is only flag bookkeeping.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the included title layout, whose root is the toolbar.
 */
public class TitleBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    /**
     * Stays -1 until the constructor's invalidateAll sets it to 1. executeBindings, run on its own
     * or by a containing binding such as GridBinding, clears it to 0.
     */
    private long titleDirtyFlags = -1;

    public TitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.titleDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.titleDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.titleDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
