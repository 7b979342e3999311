/*
 * Binds the result layout: a root LinearLayout with the included title_v, a result list layout, an
 * image, a text view and two ad container views. mapBindings fills a seven-slot array from the
 * tables below, and the private constructor passes the slots to ResultBindingBase. This layout
 * binds no expressions. A rebind only resets the local flags and runs the title binding, and
 * pending checks consult both.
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

public class ResultBinding extends ResultBindingBase {

    private static final ViewDataBinding.IncludedLayouts resultIncludedLayouts;
    private static final SparseIntArray resultViewIds;

    static {
        // Seven slots: 0 is the root, 1 is the title include and 2 to 6 are the ids put into
        // resultViewIds.
        resultIncludedLayouts = new ViewDataBinding.IncludedLayouts(7);
        resultIncludedLayouts.setIncludes(0, new String[]{"title_v"}, new int[]{1}, new int[]{R.layout.title_v});
        resultViewIds = new SparseIntArray();
        resultViewIds.put(R.id.lv_result, 2);
        resultViewIds.put(R.id.im_result, 3);
        resultViewIds.put(R.id.tv_result, 4);
        resultViewIds.put(R.id.cv_ad_container, 5);
        resultViewIds.put(R.id.fl_ad_container, 6);
    }

    private final LinearLayout resultRootLayout;

    /**
     * A value of -1 means fully dirty before the first bind. It is reset to 0 in executeBindings
     * and set to 2 by invalidateAll.
     */
    private long resultDirtyFlags = -1;

    public ResultBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, resultIncludedLayouts, resultViewIds));
    }

    private ResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not the slot order. For
        // example, slot 5 goes first and slot 2 goes fourth.
        super(bindingComponent, root, 1
                , (CardView) bindings[5]
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[2]
                , (TitleBinding) bindings[1]
                , (TextView) bindings[4]
        );
        // This links the title binding to this one, so title rebinds are scheduled through the
        // parent.
        this.setContainedBinding(this.titleBinding);
        this.resultRootLayout = (LinearLayout) bindings[0];
        this.resultRootLayout.setTag(null);
        this.setRootTag(root);
        // Leaves the binding dirty and requests a rebind, so the first frame runs executeBindings.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.resultDirtyFlags = 0;
        }
        // Runs after the flags are cleared, so a new invalidation during this call marks the
        // binding dirty again.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.resultDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.resultDirtyFlags = 2;
        }
        this.titleBinding.invalidateAll();
        this.requestRebind();
    }
}
