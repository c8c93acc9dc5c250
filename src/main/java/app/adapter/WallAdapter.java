/*
 * Binds a wallpaper list to rows of a single layout with no footer, so each position maps straight
 * to a list item. Binding restores the row's favourite state from AppSettings, sets the category
 * name, and starts a Picasso load. Its ImageLoadCallback hides the loading animation and passes
 * the bitmap to Palette, and PaletteCallback recolours the row. Like toggles write to AppSettings
 * and show a toast, and image taps report the row position through the CountCallback.
 */
package app.adapter;

import amoled.dark4k.hdwallpaper.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.Wallpaper;

import amoled.dark4k.utils.AppSettings;

import app.callback.CountCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class WallAdapter extends RecyclerView.Adapter {

    private CountCallback clickListener;

    private ArrayList<Wallpaper> wallpapers;
    private Context context;
    /**
     * Holds favourites. It is queried at bind time and updated from the like listener.
     */
    private AppSettings favoriteManager;

    public WallAdapter(Context context, ArrayList<Wallpaper> wallpapers, CountCallback clickListener) {
        this.wallpapers = wallpapers;
        this.context = context;
        favoriteManager = new AppSettings(context);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wall, parent, false);
        return new WallHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final WallHolder wallHolder = (WallHolder) holder;
        wallHolder.likeButton.setLiked(favoriteManager.isFavourite(wallpapers.get(position).getId()));
        wallHolder.categoryText.setText(wallpapers.get(position).getCategoryName());
        wallHolder.animation.setVisibility(View.VISIBLE);
        RequestCreator creator = Picasso.get().load(wallpapers.get(position).getImageUrl());
        creator.placeholder(R.drawable.placeholder);
        // The callback gets the holder itself rather than a position, and both it and
        // PaletteCallback cast it to WallHolder.
        creator.into(wallHolder.image, new ImageLoadCallback(this, holder));
        wallHolder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The position is read at click time, so the favourite added or removed is the
                // item the row currently shows.
                favoriteManager.addToFavourite(wallpapers.get(holder.getAdapterPosition()));
                Toast.makeText(context, context.getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                favoriteManager.removeFromFavourite(wallpapers.get(holder.getAdapterPosition()).getId());
                Toast.makeText(context, context.getString(R.string.removed_from_fav), Toast.LENGTH_SHORT).show();
            }
        });
        // A tap passes the current adapter position to the CountCallback. This listener is
        // replaced on every bind.
        wallHolder.image.setOnClickListener(v->clickListener.onCount(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, and onCreateViewHolder does not look at it.
        return 1;
    }

    /**
     * The package-visible fields are read directly by ImageLoadCallback and PaletteCallback.
     */
    class WallHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView categoryText;
        RelativeLayout backgroundLayout;
        LottieAnimationView animation;
        private RelativeLayout rootLayout;
        private LikeButton likeButton;

        private WallHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_wall);
            categoryText = v.findViewById(R.id.tv_wall_cat);
            rootLayout = v.findViewById(R.id.rootlayout);
            likeButton = v.findViewById(R.id.button_wall_fav);
            backgroundLayout = v.findViewById(R.id.relative_layout_wallpaper_item);
            animation = v.findViewById(R.id.wallanimation);

        }
    }

}
