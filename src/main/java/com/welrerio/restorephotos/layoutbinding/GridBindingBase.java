package com.welrerio.restorephotos.layoutbinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the grid layouts: included title, the grid, and a restore button where the layout has
 * one (null where it has none).
 */
public abstract class GridBindingBase extends ViewDataBinding {

    protected GridBindingBase(Object component, View root, int localFieldCount
    , TitleBinding titleBinding
    , RecyclerView grid
    , Button restoreButton
    ) {
        super(component, root, localFieldCount);
        this.titleBinding = titleBinding;
        this.grid = grid;
        this.restoreButton = restoreButton;
    }

    public final TitleBinding titleBinding;

    public final RecyclerView grid;

    public final Button restoreButton;
}
