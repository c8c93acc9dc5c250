/*
 * Binds a list of categories to RecyclerView rows, one inflated category layout per item. Each
 * bind sets the row title from the category name and has Picasso load the category's image URL
 * into the row's image view, showing a placeholder until the load finishes. CategoryHolder looks
 * up its two views once per inflated row, so binding only assigns content.
 */
package app.adapter;

import amoled.dark4k.hdwallpaper.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.Category;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Both fields start as the same list reference passed to the constructor; binding and the item
     * count read only categories.
     */
    private ArrayList<Category> categories, filteredCategories;

    public CategoryAdapter(ArrayList<Category> categories) {
        this.categories = categories;
        this.filteredCategories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categories, parent, false);
        return new CategoryHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.title.setText(categories.get(position).getName());
        // Spaces in the URL are encoded before loading, so "dark sky.jpg" is requested as
        // "dark%20sky.jpg".
        RequestCreator creator = Picasso.get().load(categories.get(position).getImageUrl().replace(" ", "%20"));
        creator.placeholder(R.drawable.placeholder);
        creator.into(categoryHolder.image);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class CategoryHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;

        private CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_cat);
            title = itemView.findViewById(R.id.tv_cat_title);
        }
    }
}
