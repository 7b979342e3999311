/*
 * Shows one group's files as square cards, each with its size, a Glide thumbnail and a checkbox.
 * selectedFiles persists across binds. Checking or unchecking a card updates selectedFiles and
 * calls refresh on the Refreshable, so the owner can read getSelectedFiles. Tapping anywhere on a
 * card toggles its checkbox. Recycling detaches the checkbox listener before unchecking, so
 * resetting a reused row does not drop a file from the selection.
 */
package com.ralravio.recover.aphoto.views.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.interfaces.Refreshable;

import app.storage.FileGroup;
import app.storage.FileUtils;
import app.storage.Logger;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private FileGroup category;
    /**
     * Files are compared with File.equals by pathname, so contains and remove match a file by its
     * path.
     */
    private ArrayList<File> selectedFiles;
    private int itemSize;
    private Refreshable selectionListener;

    public PhotoAdapter(Context context, FileGroup category, Refreshable listener) {
        this.context = context;
        this.selectionListener = listener;
        this.category = category;
        this.selectedFiles = new ArrayList<>();
        // Card side is half the screen width minus 6 dp. For example, a 1080 px width with 6 dp
        // converting to 18 px gives 540 - 18 = 522 px.
        this.itemSize = FileUtils.getScreenWidth(context) / 2 - FileUtils.dpToPx(context, 6.0F);
    }

    @Override
    public int getItemCount() {
        return category.getFiles().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final File file = category.getFiles().get(position);
        ((PhotoHolder) holder).tvSize.setText(FileUtils.formatSize(file.length()));
        ((PhotoHolder) holder).cb_check.setChecked(selectedFiles.contains(file));
        // Glide shows the default image while loading and on error. Exceptions thrown while
        // starting the request are only logged.
        try {
            Glide.with(context)
                    .load(file.getPath())
                    .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_def_image)
                                    .error(R.drawable.ic_def_image)
                    )
                    .into(((PhotoHolder) holder).imv_image);
        } catch (Exception ex) {
            Logger.logMessage(Log.getStackTraceString(ex));
        }
        ((PhotoHolder) holder).cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a Refreshable, the box toggles visually but selectedFiles is left
                // unchanged.
                if (selectionListener != null) {
                    if (isChecked) {
                        // add runs only on a change to checked and remove on a change to
                        // unchecked, so normal toggling keeps each file in the list at most once.
                        selectedFiles.add(file);
                    } else {
                        selectedFiles.remove(file);
                    }
                    selectionListener.refresh();
                }
            }
        });
        ((PhotoHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            // performClick toggles the checkbox, which fires the listener above exactly as a
            // direct tap on the box would.
            @Override
            public void onClick(View v) {
                ((PhotoHolder) holder).cb_check.performClick();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recover_ad, parent, false);
        return new PhotoHolder(view);
    }

    /**
     * The listener is nulled before setChecked(false) so clearing the box does not remove this
     * file from selectedFiles.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((PhotoHolder) holder).tvSize.setText("");
        ((PhotoHolder) holder).imv_image.setImageDrawable(null);
        ((PhotoHolder) holder).cb_check.setOnCheckedChangeListener(null);
        ((PhotoHolder) holder).cb_check.setChecked(false);
        super.onViewRecycled(holder);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller alter the adapter's
     * selection.
     */
    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        TextView tvSize;
        ImageView imv_image;
        AppCompatCheckBox cb_check;
        CardView cv_image;

        PhotoHolder(@NonNull View itemView) {
            super(itemView);
            cv_image = itemView.findViewById(R.id.cv_image);
            tvSize = itemView.findViewById(R.id.tv_size);
            imv_image = itemView.findViewById(R.id.im_image);
            cb_check = itemView.findViewById(R.id.cb_check);
            applyCardSize();
        }

        /**
         * Applies itemSize to both width and height, making every card the same square.
         */
        private void applyCardSize() {
            ViewGroup.LayoutParams lp = cv_image.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            cv_image.setLayoutParams(lp);
        }
    }

    /**
     * Empties the selection and rebinds all rows so each visible checkbox is set from the
     * now-empty list.
     */
    public void clearSelection() {
        this.selectedFiles.clear();
        notifyDataSetChanged();
    }
}
