/*
 * Shows one row per group returned by PhotoScanner's singleton. Each row has the file count and a
 * strip of up to six thumbnails, followed by a more card when the group holds more than six files.
 * Tapping the row or the strip opens RecoverA with the group's adapter position in the extra
 * "comm". Thumbnail views are appended at bind time and removed when the row is recycled.
 */
package com.ralravio.recover.aphoto.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.views.ImageCardView;
import com.ralravio.recover.aphoto.views.RecoverA;

import app.storage.FileGroup;
import app.storage.PhotoScanner;

import java.io.File;
import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<FileGroup> categories;

    public CategoryAdapter(Context context) {
        this.context = context;
        // The groups are fetched once here; the adapter never calls getGroups again, but reads the
        // size and contents of this list on each bind.
        this.categories = PhotoScanner.getInstance().getGroups();
    }

    private void openRecoverOnClick(View view, int pos) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecoverA.class);
                // Only the position is passed, so the receiving screen must look the group up by
                // index.
                intent.putExtra("comm", pos);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileGroup category = categories.get(position);
        ((CategoryHolder) holder).tvPhotoCount.setText(category.getFiles().size() + " files");
        for (int i = 0; i < category.getFiles().size(); i++) {
            boolean done = false;
            // For a group of 10 files, indices 0 to 5 add six thumbnails and index 6 adds the more
            // card and ends the loop, giving seven cards. A group of exactly 6 files gets no more
            // card.
            if (i > 5) {
                ImageCardView imageView = new ImageCardView(context);
                imageView.showMoreCard();
                ((CategoryHolder) holder).lvPhotos.addView(imageView);
                done = true;
            } else {
                File file = category.getFiles().get(i);
                ImageCardView imageView = new ImageCardView(context);
                imageView.setFile(file);
                ((CategoryHolder) holder).lvPhotos.addView(imageView);
            }
            if (done) {
                break;
            }
        }
        // The strip and the whole row each get a listener that opens the same group.
        openRecoverOnClick(((CategoryHolder) holder).lvPhotos, position);
        openRecoverOnClick(holder.itemView, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cate_ad, parent, false);
        return new CategoryHolder(view);
    }

    /**
     * Bind only appends card views, so clearing the strip here keeps a reused holder from showing
     * an earlier group's thumbnails.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((CategoryHolder) holder).lvPhotos.removeAllViews();
        super.onViewRecycled(holder);
    }

    /**
     * Caches the strip and count views found in the cate_ad layout.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        LinearLayout lvPhotos;
        TextView tvPhotoCount;

        CategoryHolder(View itemView) {
            super(itemView);
            lvPhotos = itemView.findViewById(R.id.lv_photos);
            tvPhotoCount = itemView.findViewById(R.id.tv_photo_count);
        }
    }
}
