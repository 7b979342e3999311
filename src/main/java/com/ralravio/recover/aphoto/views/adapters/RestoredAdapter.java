/*
 * Displays a caller-supplied list of files as square thumbnail cards about a third of the screen
 * wide, each showing the file's formatted size. Glide loads each file path with a default image as
 * placeholder and error image. Tapping the image passes the file to FileUtils.openFile. Recycling
 * clears the image and the text so a reused card shows nothing from its previous file.
 */
package com.ralravio.recover.aphoto.views.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralravio.deletedphotosrecovery.recovery.R;

import app.storage.FileUtils;
import app.storage.Logger;

import java.io.File;
import java.util.ArrayList;

public class RestoredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<File> files;
    private Context context;
    private int itemSize;

    public RestoredAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        // Holds the caller's list reference; the size and items are read from it on each bind.
        this.files = files;
        // Card side is a third of the screen width minus 3 dp. For example, 1080 px with 3 dp
        // converting to 9 px gives 360 - 9 = 351 px.
        this.itemSize = FileUtils.getScreenWidth(context) / 3 - FileUtils.dpToPx(context, 3.0F);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final File file = files.get(position);
        ((RestoredHolder) holder).tvSize.setText(FileUtils.formatSize(file.length()));

        // Exceptions thrown while starting the Glide request are logged and the card keeps its
        // current drawable.
        try {
            Glide.with(context)
                    .load(file.getPath())
                    .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_def_image)
                                    .error(R.drawable.ic_def_image)
                    )
                    .into(((RestoredHolder) holder).imvCover);
        } catch (Exception ex) {
            Logger.logMessage(Log.getStackTraceString(ex));
        }
        ((RestoredHolder) holder).imvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.openFile(context, file);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restored_ad, parent, false);
        return new RestoredHolder(view);
    }

    /**
     * Clearing the drawable and text stops a reused card from briefly showing the previous file
     * before Glide finishes.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((RestoredHolder) holder).imvCover.setImageDrawable(null);
        ((RestoredHolder) holder).tvSize.setText("");
        super.onViewRecycled(holder);
    }

    class RestoredHolder extends RecyclerView.ViewHolder {
        ImageView imvCover;
        TextView tvSize;
        CardView cvImage;

        RestoredHolder(@NonNull View itemView) {
            super(itemView);
            cvImage = itemView.findViewById(R.id.cv_image);
            imvCover = itemView.findViewById(R.id.im_cover);
            tvSize = itemView.findViewById(R.id.tv_size);
            applyCardSize();
        }

        /**
         * Sets width and height to the same itemSize so every card is square.
         */
        private void applyCardSize() {
            ViewGroup.LayoutParams lp = cvImage.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            cvImage.setLayoutParams(lp);
        }
    }
}
