/*
 * Serves as a template for ViewPager page transforms. transformPage first resets the page with
 * applyBaseTransform, then lets the subclass apply its effect in transformContent, then runs the
 * applyExtraTransform hook. The reset clears rotation, scale, pivot and vertical offset on every
 * call, so effects from earlier positions do not carry over.
 */
package amoled.dark4k.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

        applyBaseTransform(view, position);
        transformContent(view, position);
        applyExtraTransform(view, position);
    }

    protected boolean shouldFade() {
        return true;
    }

    protected boolean isReversed() {
        return false;
    }

    protected void applyExtraTransform(View view, float position) {
    }

    protected void applyBaseTransform(View view, float position) {
        float width = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // Unless reversed, translating by -width × position holds the page at its resting place;
        // for width 1080 and position 0.5 this gives -540.
        view.setTranslationX(isReversed() ? 0f : -width * position);

        if (shouldFade()) {
            // Pages one or more widths from center are hidden, for example at position -1 or 1.
            if (position <= -1f || position >= 1f) {
                view.setAlpha(0f);
            } else {
                view.setAlpha(1f);
            }
        } else {
            view.setAlpha(1f);
        }
    }

    protected abstract void transformContent(View view, float position);
}
