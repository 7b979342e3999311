/*
 * Base for the app's data-bound screens: onCreate may lock portrait, inflates the layout from
 * getLayoutId into binding, then calls the subclass hooks in a fixed order. It also owns one
 * reusable loading dialog. Subclasses supply the layout, toolbar, title, intent reading, view
 * setup and listeners.
 */
package com.ralravio.recover.aphoto.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralravio.deletedphotosrecovery.recovery.R;

import app.storage.Logger;

public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity implements com.ralravio.recover.aphoto.interfaces.BaseView, Toolbar.OnMenuItemClickListener {
    /**
     * Set only in onCreate, so it stays null when getLayoutId returns -1; the subclass hooks run
     * only after it is filled.
     */
    protected T binding;
    protected LoadingDialog loadingDialog = null;

    /**
     * Falls back to the app name when getTitleText is null or empty. A null toolbar, as SplashA
     * returns, skips the action bar, so neither the up button nor the menu listener is set.
     */
    private void initToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            String titleText = getTitleText();
            if (!TextUtils.isEmpty(titleText)) {
                toolbar.setTitle(titleText);
            } else {
                toolbar.setTitle(R.string.app_name);
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    /**
     * Does nothing once destroyed. Clearing the field makes the next showLoading build a new
     * dialog. Errors are only logged.
     */
    public void hideLoading() {
        try {
            if (this.isDestroyed()) {
                return;
            }
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        } catch (Exception e) {
            Logger.logMessage(Log.getStackTraceString(e));
        }
    }

    protected boolean shouldLockPortrait() {
        return true;
    }

    /**
     * Reuses the existing dialog until hideLoading clears it, so repeated calls show the same
     * instance.
     */
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        this.loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldLockPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // readIntent runs before initView so fields it fills, such as SuccessA's message, are
        // ready in time. getToolbar reads binding, so toolbar setup must follow setContentView. A
        // layout id of -1 skips every hook.
        int layoutId = getLayoutId();
        if (layoutId != -1) {
            this.binding = DataBindingUtil.setContentView(this, layoutId);
            readIntent();
            initToolbar();
            initView(savedInstanceState);
            setupListeners();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Reports every toolbar menu item as not handled.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolbar acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
