/*
 * Picasso completion callback for WallAdapter rows. On a successful load it hides the row's
 * loading animation, takes the decoded bitmap from the image view and hands it to Palette for
 * asynchronous colour extraction, and PaletteCallback then applies the result to the same holder.
 * A failed load leaves the row as it is.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    /**
     * PaletteCallback reads this holder later and casts it to WallHolder, just as onSuccess does.
     */
    final RecyclerView.ViewHolder holder;

    ImageLoadCallback(WallAdapter adapter, RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        ((WallAdapter.WallHolder) holder).animation.setVisibility(View.GONE);
        Bitmap bitmap = ((BitmapDrawable) ((WallAdapter.WallHolder) holder).image.getDrawable()).getBitmap();
        if (bitmap != null)
            Palette.from(bitmap).generate(new PaletteCallback(this));
    }

    @Override
    public void onError(Exception e) {
    }
}
