/*
 * Card view that shows either a thumbnail of a file or a "more" layout. Glide loads the thumbnail
 * into an inflated image layout, and the caller picks a mode by calling setFile or showMoreCard.
 */
package com.ralravio.recover.aphoto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrerio.restorephotos.layoutbinding.ImageCvBinding;
import com.ralravio.deletedphotosrecovery.recovery.R;

import app.storage.Logger;

import java.io.File;

public class ImageCardView extends CardView {
    private File file;
    public ImageCardView(Context context) {
        this(context, null);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private void loadImage(){
        // Inflates the image layout and attaches it to this card. Glide shows the default image
        // while loading and when the load fails. Any exception thrown while starting the load,
        // such as for a null file, is only logged.
        ImageCvBinding imCvBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.image_cv, this, true);
        try {
            Glide.with(getContext()).load(file.getPath())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_def_image).error(R.drawable.ic_def_image)).into(imCvBinding.imageView);
        }catch(Exception e){
            Logger.logMessage(Log.getStackTraceString(e));
        }
    }

    public void showMoreCard(){
        DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.image_more_cv,this, true);
    }

    /**
     * The image loads as soon as the file is set.
     */
    public void setFile(File f){
        file = f;
        loadImage();

    }

}
