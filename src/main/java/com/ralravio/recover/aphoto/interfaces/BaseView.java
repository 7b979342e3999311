package com.ralravio.recover.aphoto.interfaces;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

/**
 * What BaseActivity asks of each screen, in the order it calls them: the layout, the intent, the
 * toolbar and its title, then the views and their listeners.
 */
public interface BaseView {
    int getLayoutId();

    void readIntent();

    Toolbar getToolbar();

    String getTitleText();

    void initView(Bundle savedInstanceState);

    void setupListeners();
}
