/*
 * Shows the privacy screen. The base activity inflates privacy_a and sets the title, and the
 * screen needs no view setup, intent data or listeners.
 */
package com.ralravio.recover.aphoto.views;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.welrerio.restorephotos.layoutbinding.TitledAdBindingBase;
import com.ralravio.deletedphotosrecovery.recovery.R;

/**
 * The privacy policy under the title bar; its text comes from the layout.
 */
public class PrivacyA extends BaseActivity<TitledAdBindingBase> {

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void readIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_a;
    }

    @Override
    public Toolbar getToolbar() {
        return binding.titleBinding.toolbar;
    }

    @Override
    public String getTitleText() {
        // The title is the privacy policy string, not the app name the scan screen uses.
        return getString(R.string.privacy_policy);
    }

    @Override
    public void setupListeners() {

    }
}
