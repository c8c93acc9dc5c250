// Stand-in for the like-button library's OnLikeListener: not the real library.
package com.like;

/** Receives like and unlike taps from a {@link LikeButton}. */
public interface OnLikeListener {

    /** Called after a tap turned the button to liked. */
    void liked(LikeButton likeButton);

    /** Called after a tap turned the button to not liked. */
    void unLiked(LikeButton likeButton);
}
