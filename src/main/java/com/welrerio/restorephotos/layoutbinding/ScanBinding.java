/*
 * Binds the scan layout: a root LinearLayout with the title_v include, a scan image, two text
 * views, a finished-state layout and two ad container views. The static tables give each a slot in
 * the eight-entry array that mapBindings returns, and the private constructor passes them to
 * ScanBindingBase. Nothing is bound from variables. executeBindings only clears the flags and
 * binds the title, and hasPendingBindings looks at both.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralravio.deletedphotosrecovery.recovery.R;

public class ScanBinding extends ScanBindingBase {

    private static final ViewDataBinding.IncludedLayouts scanIncludedLayouts;
    private static final SparseIntArray scanViewIds;
    private final LinearLayout scanRootLayout;
    /**
     * Starts at -1 so the binding counts as dirty before the first bind. invalidateAll sets 2 and
     * executeBindings sets 0.
     */
    private long scanDirtyFlags = -1;

    static {
        // Eight slots: 0 is the root, 1 is the included title and 2 to 7 are the six ids mapped
        // below.
        scanIncludedLayouts = new ViewDataBinding.IncludedLayouts(8);
        scanIncludedLayouts.setIncludes(0, new String[]{"title_v"}, new int[]{1}, new int[]{R.layout.title_v});
        scanViewIds = new SparseIntArray();
        scanViewIds.put(R.id.im_scan, 2);
        scanViewIds.put(R.id.tv_scan_prog, 3);
        scanViewIds.put(R.id.tv_scan_fold, 4);
        scanViewIds.put(R.id.cv_ad_container, 5);
        scanViewIds.put(R.id.fl_ad_container, 6);
        scanViewIds.put(R.id.lv_finished, 7);
    }

    public ScanBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, scanIncludedLayouts, scanViewIds));
    }

    private ScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The tv_scan_fold slot 4 comes before the tv_scan_prog slot 3. The order must match the
        // base constructor's parameters, or the two text fields would be swapped.
        super(bindingComponent, root, 1
                , (CardView) bindings[5]
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[7]
                , (TitleBinding) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // Makes the included title a child binding of this one, so its rebinds go through the
        // parent.
        this.setContainedBinding(this.titleBinding);
        this.scanRootLayout = (LinearLayout) bindings[0];
        this.scanRootLayout.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty and requests a rebind, so the first frame binds the views.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.scanDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.scanDirtyFlags != 0L) {
                return true;
            }
        }
        // The title is checked after the local flags, because either one can have pending work.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.scanDirtyFlags = 2;
        }
        this.titleBinding.invalidateAll();
        this.requestRebind();
    }
}
