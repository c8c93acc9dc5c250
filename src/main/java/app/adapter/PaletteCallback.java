package app.adapter;

import c.o.a.b_2;

/**
 * Applies the extracted swatch to the card held by the ImageLoadCallback. Nothing changes when the
 * swatch is null.
 */
class PaletteCallback implements b_2.d_2 {

    final ImageLoadCallback callback;

    PaletteCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b_2 bitmap) {
        b_2.e_2 swatch = bitmap.f();
        if (swatch != null) {
            ((WallAdapter.WallHolder) callback.holder).backgroundLayout.setBackgroundColor(swatch.e());
            ((WallAdapter.WallHolder) callback.holder).categoryText.setTextColor(swatch.f());
        }
    }
}
