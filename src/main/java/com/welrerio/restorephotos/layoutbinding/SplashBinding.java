/*
 * Binds the splash layout: a root RelativeLayout with a logo, an app name text, a progress bar, a
 * bottom layout and a second image. There is no include, so there is no child binding to run or
 * check. mapBindings fills a six-slot array, and the private constructor passes slots 1 to 5 to
 * SplashBindingBase. executeBindings only clears the dirty flag.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralravio.deletedphotosrecovery.recovery.R;

public class SplashBinding extends SplashBindingBase {

    /**
     * Null because this layout includes no other layout.
     */
    private static final ViewDataBinding.IncludedLayouts splashIncludes = null;
    private static final SparseIntArray splashViewIds;

    static {
        splashViewIds = new SparseIntArray();
        splashViewIds.put(R.id.im_logo, 1);
        splashViewIds.put(R.id.tv_app_name, 2);
        splashViewIds.put(R.id.pr_load, 3);
        splashViewIds.put(R.id.lv_bottom, 4);
        splashViewIds.put(R.id.im_index, 5);
    }

    private final RelativeLayout splashRootLayout;

    private long splashDirtyFlags = -1;

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root RelativeLayout and 1 to 5 are the ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, splashIncludes, splashViewIds));
    }

    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, unlike the other bindings here, which pass 1.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[4]
                , (ProgressBar) bindings[3]
                , (TextView) bindings[2]
        );
        this.splashRootLayout = (RelativeLayout) bindings[0];
        this.splashRootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.splashDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.splashDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This uses 1 rather than 2 as the dirty value. Any value other than zero makes
            // hasPendingBindings return true.
            this.splashDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
