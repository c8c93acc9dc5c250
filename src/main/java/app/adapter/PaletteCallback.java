/*
 * Applies a Palette result to the WallAdapter row held by the given ImageLoadCallback. When a
 * vibrant swatch exists, its colour fills the row background and its title text colour recolours
 * the category label. Otherwise the row keeps its colours.
 */
package app.adapter;

import androidx.palette.graphics.Palette;

class PaletteCallback implements Palette.PaletteAsyncListener {

    final ImageLoadCallback callback;

    PaletteCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGenerated(Palette palette) {
        Palette.Swatch swatch = palette.getVibrantSwatch();
        if (swatch != null) {
            ((WallAdapter.WallHolder) callback.holder).backgroundLayout.setBackgroundColor(swatch.getRgb());
            ((WallAdapter.WallHolder) callback.holder).categoryText.setTextColor(swatch.getTitleTextColor());
        }
    }
}
