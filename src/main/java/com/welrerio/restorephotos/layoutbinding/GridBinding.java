/*
 * Maps the views of the recover and restored layouts into the fields of GridBindingBase.
 * mapBindings walks the root once and fills four slots from the include table and the id table,
 * and the constructor casts the slots to the field types. The binding has no variables of its own,
 * so executing bindings only clears the dirty flags and runs the title include.
 */
package com.welrerio.restorephotos.layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravio.deletedphotosrecovery.recovery.R;

/**
 * Binds the recover and restored layouts: title include at slot 1, grid at 2, restore button at 3.
 */
public class GridBinding extends GridBindingBase {

    private static final ViewDataBinding.IncludedLayouts gridIncludedLayouts;
    private static final SparseIntArray gridViewIds;

    static {
        // Slot 0 is the root, and its title_v include is bound into slot 1 as a TitleBinding.
        gridIncludedLayouts = new ViewDataBinding.IncludedLayouts(4);
        gridIncludedLayouts.setIncludes(0, new String[]{"title_v"}, new int[]{1}, new int[]{R.layout.title_v});
        gridViewIds = new SparseIntArray();
        gridViewIds.put(R.id.rv_grid, 2);
        gridViewIds.put(R.id.bt_restore, 3);
    }

    private final LinearLayout gridRootLayout;

    /**
     * The value -1 marks everything dirty until invalidateAll sets it to 2; executeBindings clears
     * it to 0.
     */
    private long gridDirtyFlags = -1;

    public GridBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, gridIncludedLayouts, gridViewIds));
    }

    private GridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TitleBinding) bindings[1]
                , (RecyclerView) bindings[2]
                , (Button) bindings[3]
        );
        this.setContainedBinding(this.titleBinding);
        this.gridRootLayout = (LinearLayout) bindings[0];
        this.gridRootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.gridDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.gridDirtyFlags != 0L) {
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
            this.gridDirtyFlags = 2;
        }
        this.titleBinding.invalidateAll();
        this.requestRebind();
    }
}
