/*
 * Binds CategoryAdapter rows over two groups added directly to PhotoScanner's list, one of 7
 * photos and one of 6, to check each row's count text and preview strip. Position 0 is the 7-file
 * group and position 1 the 6-file group, following the order they were added after the reset.
 */
package com.ralravio.recover.aphoto.views;

import static com.ralravio.recover.aphoto.Fixtures.file;
import static com.ralravio.recover.aphoto.Fixtures.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravio.deletedphotosrecovery.recovery.R;
import com.ralravio.recover.aphoto.views.adapters.CategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.storage.FileGroup;
import app.storage.PhotoScanner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void showsSixPreviewsAndAMoreCardOnlyPastSix() throws Exception {
        // The reset empties the singleton's groups, so only the two groups added here are bound.
        PhotoScanner.getInstance().reset();
        for (int size : new int[]{7, 6}) {
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Each file is 11000 bytes in its own G7 or G6 folder, and the group is named
                // after that folder.
                files.add(file("G" + size + "/" + i + ".jpg", 11000, 1000));
            }
            PhotoScanner.getInstance().getGroups().add(new FileGroup("G" + size, files));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryAdapter adapter = new CategoryAdapter(activity);
        for (int position = 0; position < 2; position++) {
            int size = position == 0 ? 7 : 6;
            // Each position gets a fresh holder, with a throwaway FrameLayout as parent and view
            // type 0.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, position);
            assertEquals(size + " files", ((TextView) row.itemView.findViewById(R.id.tv_photo_count)).getText().toString());
            ViewGroup previews = row.itemView.findViewById(R.id.lv_photos);
            // The 7-file row shows six previews plus a More card, 7 children in all; the 6-file
            // row shows six previews and no More card. In both rows, index 5, the sixth preview,
            // holds an image view.
            assertEquals(size, previews.getChildCount());
            assertNotNull(previews.getChildAt(5).findViewById(R.id.imageView));
            assertEquals(size == 7, findText(previews, "More") != null);
        }
    }
}
