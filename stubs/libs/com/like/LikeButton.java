// Stand-in for the like-button library's LikeButton (a plain coloured view): not the real library.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import amoled.dark4k.hdwallpaper.R;

/** A view that toggles between liked and not liked on each tap, shown as a solid background colour. */
public class LikeButton extends View {

    private boolean liked;
    private OnLikeListener onLikeListener;

    /** Creates the button from an XML layout; it starts not liked. */
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateColor();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liked = !liked;
                updateColor();
                if (onLikeListener != null) {
                    if (liked) {
                        onLikeListener.liked(LikeButton.this);
                    } else {
                        onLikeListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    /** Sets the state and the colour without calling the listener; null counts as not liked. */
    public void setLiked(Boolean liked) {
        this.liked = Boolean.TRUE.equals(liked);
        updateColor();
    }

    /** Returns whether the button is liked. */
    public boolean isLiked() {
        return liked;
    }

    /** Sets the listener told about taps; null removes it. */
    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    private void updateColor() {
        setBackgroundColor(ContextCompat.getColor(getContext(), liked ? R.color.liked : R.color.not_liked));
    }
}
