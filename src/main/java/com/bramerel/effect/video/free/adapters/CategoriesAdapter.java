/*
 * Binds categories to rows that show an icon, a name and an effect count. The count comes from the
 * file array mapped under that category's name. updateEntry records the selected row and its
 * 0-based active entry, then redraws that row in the "n of total" form. A tap on a row reports its
 * position to the hosting MainActivity through selectCategory.
 */
package com.bramerel.effect.video.free.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.effect.video.free.MainActivity;
import com.bramerel.effect.video.free.R;

import java.io.File;
import java.util.HashMap;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    private int[] categoryIcons;
    private String[] categories;
    private HashMap<String, File[]> categoriesList;
    private Context context;
    /**
     * Holds one more than the index passed to updateEntry; it stays 0 until the first call, so no
     * row shows the "n of" form before then.
     */
    private int fileCount = 0;
    private int selectedPosition;

    /**
     * The arrays are parallel: each position indexes both, so CategoryIcons must be at least as
     * long as Category, or binding throws. The map is keyed by category name.
     */
    public CategoriesAdapter(Context context, String[] Category, int[] CategoryIcons, HashMap<String, File[]> categoriesList) {
        this.context = context;
        this.categories = Category;
        this.categoryIcons = CategoryIcons;
        this.categoriesList = categoriesList;
    }

    @Override
    public int getItemCount() {
        // The row count follows categories only, so a category with no map entry still gets a row.
        return categories.length;
    }

    public void onBindViewHolder(ViewHolder categoryViewHolder, int position) {
        categoryViewHolder.imageView.setImageResource(categoryIcons[position]);
        categoryViewHolder.textView.setText(categories[position]);
        File[] files = categoriesList.get(categories[position]);
        // A missing or empty file array keeps this default. Otherwise the count is files.length +
        // 1, so 4 files show "5 fxs".
        categoryViewHolder.subTextView.setText("1 fxs");
        if (files != null) {
            try {
                if (files.length != 0) {
                    try {
                        categoryViewHolder.subTextView.setText(String.valueOf(files.length + 1) + " fxs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the selected row shows "n of total". Example: updateEntry(2, 3)
                // with 4 files shows "3 of 5 fxs" on row 3.
                if (fileCount > 0) {
                    if (this.selectedPosition == position) {
                        try {
                            categoryViewHolder.subTextView.setText(String.valueOf(fileCount) + " of " + String.valueOf(files.length + 1) + " fxs");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_view1, null));
    }

    /**
     * Turns the 0-based index into the 1-based number shown. Only the new position is redrawn.
     */
    public void updateEntry(int fileCount, int position) {
        this.selectedPosition = position;
        this.fileCount = fileCount + 1;
        notifyItemChanged(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView subTextView;
        private TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.adapter_image);
            this.textView = itemView.findViewById(R.id.adapter_text);
            this.subTextView = itemView.findViewById(R.id.adapter_sub_text);
            // The context must be a MainActivity, or a tap throws ClassCastException. The position
            // is read at tap time, so it follows later moves.
            itemView.setOnClickListener(v -> ((MainActivity) context).selectCategory(getAdapterPosition()));
        }
    }
}
