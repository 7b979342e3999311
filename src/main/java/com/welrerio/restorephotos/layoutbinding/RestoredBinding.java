/*
 * Binds a layout whose root LinearLayout includes the title_v layout, a text view and two ad
 * container views. The static tables give each view a slot in the array that mapBindings builds.
 * The private constructor hands those slots to TitledAdBindingBase. No variables are bound:
 * executeBindings only clears the flags and runs the included title binding, and pending work is
 * reported from both.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralravio.deletedphotosrecovery.recovery.R;

public class RestoredBinding extends TitledAdBindingBase {

    private static final ViewDataBinding.IncludedLayouts restoredIncludedLayouts;
    private static final SparseIntArray restoredViewIds;

    static {
        // There are five slots: 0 is the root, 1 is the included title and 2 to 4 are the views
        // mapped below. setIncludes puts title_v at slot 1 inside slot 0.
        restoredIncludedLayouts = new ViewDataBinding.IncludedLayouts(5);
        restoredIncludedLayouts.setIncludes(0, new String[]{"title_v"}, new int[]{1}, new int[]{R.layout.title_v});
        restoredViewIds = new SparseIntArray();
        restoredViewIds.put(R.id.tv_restored_to, 2);
        restoredViewIds.put(R.id.cv_ad_container, 3);
        restoredViewIds.put(R.id.fl_ad_container, 4);
    }

    private final LinearLayout restoredRootLayout;

    /**
     * A value of -1 marks everything dirty until the first executeBindings. invalidateAll sets 2
     * and executeBindings sets 0.
     */
    private long restoredDirtyFlags = -1;

    public RestoredBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, restoredIncludedLayouts, restoredViewIds));
    }

    private RestoredBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast slot indexes must match the ids mapped in the static block, or the casts fail
        // at run time.
        super(bindingComponent, root, 1
                , (CardView) bindings[3]
                , (FrameLayout) bindings[4]
                , (TitleBinding) bindings[1]
                , (TextView) bindings[2]
        );
        // Makes the title a child binding, so its rebind requests go through this binding.
        this.setContainedBinding(this.titleBinding);
        this.restoredRootLayout = (LinearLayout) bindings[0];
        this.restoredRootLayout.setTag(null);
        this.setRootTag(root);
        // The binding starts dirty and asks for a rebind, so the views are bound on the first
        // pass.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.restoredDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.restoredDirtyFlags != 0L) {
                return true;
            }
        }
        // The flags alone can be zero while the title still has work, so the child is checked too.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.restoredDirtyFlags = 2;
        }
        this.titleBinding.invalidateAll();
        this.requestRebind();
    }
}
