// Stand-in for the document-reader SDK: the scanner screen's hologram hint, faded in and out over
// the frame until it is stopped.
package com.ralnevio.documentreader.api.internal.helpers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.internal.utils.HologramRectView;

public final class AnimationHelper {
    private AnimationHelper() {
    }

    public static final class Hologram {
        private final ImageView image;
        private ObjectAnimator animator;

        public Hologram(ImageView image, HologramRectView rects) {
            this.image = image;
        }

        public void playAnimation(int startDelay) {
            animator = ObjectAnimator.ofFloat(image, View.ALPHA, 0f, 1f);
            animator.setStartDelay(startDelay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            image.setVisibility(View.VISIBLE);
            animator.start();
        }

        public void stopAnimation() {
            if (animator != null) animator.cancel();
            image.setVisibility(View.INVISIBLE);
        }
    }
}
