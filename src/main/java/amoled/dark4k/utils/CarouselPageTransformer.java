/*
 * Scales and shifts each page by how far its center lies from the pager's center, measured from
 * layout and scroll positions rather than from the position argument. The pager is taken from the
 * first page's parent and kept.
 */
package amoled.dark4k.utils;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

public class CarouselPageTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;
    private int shift;

    public CarouselPageTransformer(Context context) {
        // Converts 190 dp to pixels, rounded to the nearest pixel: at density 1.5, 285 + 0.5
        // truncates to 285.
        shift = dpToPx(context, 190);
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }
        float halfViewPagerWidth = viewPager.getMeasuredWidth() / 2;
        float pageCenter = page.getLeft() - viewPager.getScrollX() + page.getMeasuredWidth() / 2;
        float offset = pageCenter - halfViewPagerWidth;
        // For a pager 1000 px wide and a page center 500 px right of middle, offset is 500 × 0.2 /
        // 1000 = 0.1, giving scale 0.9 and translation -shift × 0.1.
        offset = offset * 0.2f / viewPager.getMeasuredWidth();
        float scale = 1 - Math.abs(offset);
        if(scale>0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-shift * offset);
        }
        // Elevation follows scale, so pages nearer the center draw above farther ones; it is set
        // on every call, even when scale is not positive.
        ViewCompat.setElevation(page, scale);
    }
}
