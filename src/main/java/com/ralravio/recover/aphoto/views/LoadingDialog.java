/*
 * Dialog showing the loading_d layout, themed with LoadingTm unless another style is passed;
 * BaseActivity creates and reuses one in showLoading.
 */
package com.ralravio.recover.aphoto.views;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.ralravio.deletedphotosrecovery.recovery.R;

public class LoadingDialog extends AppCompatDialog{
    public LoadingDialog(Context context) {
        this(context, R.style.LoadingTm);
    }

    public LoadingDialog(Context context, int resid) {
        super(context, resid);
        setContentView(R.layout.loading_d);
    }

}
