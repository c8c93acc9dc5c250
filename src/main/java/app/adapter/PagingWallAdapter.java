/*
 * Shows a wallpaper list followed by one footer row holding a progress spinner. Positions 0 to
 * size-1 are wallpaper rows and position size is the footer, so the item count is always one more
 * than the list. Wallpaper rows show the category name, a favourite toggle backed by AppSettings,
 * and a Picasso-loaded image whose vibrant Palette swatch recolours the row background and text.
 * Creating the footer holder stores its spinner in an adapter field, which hideProgress and the
 * empty-list footer bind later hide.
 */
package app.adapter;

import amoled.dark4k.hdwallpaper.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import androidx.palette.graphics.Palette;

import com.airbnb.lottie.LottieAnimationView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PagingWallAdapter extends RecyclerView.Adapter {

    /**
     * Receives the adapter position of a tapped wallpaper image.
     */
    private CountCallback clickListener;
    private ArrayList<Wallpaper> wallpapers;
    private Context context;
    private AppSettings favoriteManager;
    /**
     * The spinner of this adapter's footer holder, set when that holder is created.
     */
    private LottieAnimationView progressView;

    public PagingWallAdapter(Context context, ArrayList<Wallpaper> wallpapers, CountCallback clickListener) {
        this.wallpapers = wallpapers;
        this.context = context;
        favoriteManager = new AppSettings(context);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 both produce a wallpaper holder. Every other type, including the footer's
        // 0, gets the progress layout.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wall, parent, false);
            return new PagingWallHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wall, parent, false);
            return new PagingWallHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PagingWallHolder) {
            final PagingWallHolder wallHolder = (PagingWallHolder) holder;
            // Favourite state is looked up by wallpaper id, so a recycled row shows the saved
            // state of the item it now holds.
            wallHolder.likeButton.setLiked(favoriteManager.isFavourite(wallpapers.get(position).getId()));
            wallHolder.categoryText.setText(wallpapers.get(position).getCategoryName());
            // The animation is shown on every bind and hidden only by the success callback, so it
            // stays visible if the load fails.
            wallHolder.animation.setVisibility(View.VISIBLE);
            RequestCreator creator = Picasso.get().load(wallpapers.get(position).getImageUrl());
            creator.placeholder(R.drawable.placeholder);
            creator.into(wallHolder.image, new Callback() {
                @Override
                public void onSuccess() {
                    wallHolder.animation.setVisibility(View.GONE);
                    Bitmap bitmap = ((BitmapDrawable) wallHolder.image.getDrawable()).getBitmap();
                    if (bitmap != null)
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch swatch = palette.getVibrantSwatch();
                                if (swatch != null) {
                                    wallHolder.backgroundLayout.setBackgroundColor(swatch.getRgb());
                                    wallHolder.categoryText.setTextColor(swatch.getBodyTextColor());
                                }
                            }
                        });
                }

                @Override
                public void onError(Exception e) {

                }
            });
            wallHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The position is read when the click happens, not when the row was bound, so
                    // the favourite matches the item the row shows at that moment.
                    favoriteManager.addToFavourite(wallpapers.get(holder.getAdapterPosition()));
                    Toast.makeText(context, context.getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    favoriteManager.removeFromFavourite(wallpapers.get(holder.getAdapterPosition()).getId());
                    Toast.makeText(context, context.getString(R.string.removed_from_fav), Toast.LENGTH_SHORT).show();
                }
            });
            // A tap reports the current adapter position to the CountCallback. This listener is
            // replaced on every bind.
            wallHolder.image.setOnClickListener(v->clickListener.onCount(holder.getAdapterPosition()));
        } else {
            // A count of 1 means the wallpaper list is empty and the footer is the only row, so
            // its spinner is hidden.
            if (getItemCount() == 1) {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    // one extra item for the progress footer
    @Override
    public int getItemCount() {
        return wallpapers.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 wallpapers, positions 0 to 2 get type 1 and position 3, the footer, gets 0.
        return isFooter(position) ? 0 : 1;
    }

    /**
     * A footer holder must have been created first. Before that, progressView is null.
     */
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public boolean isFooter(int position) {
        // The footer sits at index size, one past the last wallpaper. With an empty list it is
        // position 0.
        return position == wallpapers.size();
    }

    private class ProgressHolder extends RecyclerView.ViewHolder {

        private ProgressHolder(View v) {
            super(v);
            // Each new footer holder overwrites progressView, so the field always refers to the
            // spinner of the most recently created footer.
            progressView = v.findViewById(R.id.progress);
        }

    }

    private static class PagingWallHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        private ImageView image;
        private LikeButton likeButton;
        private TextView categoryText;
        private RelativeLayout backgroundLayout;
        private LottieAnimationView animation;

        private PagingWallHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.rootlayout);
            image = v.findViewById(R.id.iv_wall);
            likeButton = v.findViewById(R.id.button_wall_fav);
            categoryText = v.findViewById(R.id.tv_wall_cat);
            backgroundLayout =  v.findViewById(R.id.relative_layout_wallpaper_item);
            animation =  v.findViewById(R.id.wallanimation);
        }
    }
}
