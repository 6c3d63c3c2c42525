// Stand-in for the view-animation library's entry point (a modified copy no registry serves):
// YoYo.with(technique) gives a builder whose duration, delay, interpolate and withListener (the project's
// com.raltaria.Animator.AnimatorListener) set it up, and playOn(View) plays it on the view and returns a
// YoYoString whose stop(boolean) stops it (true: the view goes back to its start).
package com.daimajia.androidanimations.library;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.raltaria.Animator;

public class YoYo {
    private final Techniques technique;
    private long duration = 1000;
    private long delay;
    private Interpolator interpolator;
    private Animator.AnimatorListener listener;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo delay(long delay) {
        this.delay = delay;
        return this;
    }

    public YoYo interpolate(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public YoYo withListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public YoYoString playOn(View target) {
        final AnimatorSet set = technique.create(target);
        set.setDuration(duration);
        set.setStartDelay(delay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        final Handle handle = new Handle(set, target);
        if (listener != null) {
            final Animator.AnimatorListener l = listener;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    l.onAnimationStart(handle);
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    l.onAnimationEnd(handle);
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    l.onAnimationCancel(handle);
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {
                    l.onAnimationRepeat(handle);
                }
            });
        }
        set.start();
        return new YoYoString(handle);
    }

    /** The handle of a running animation. */
    public static class YoYoString {
        private final Handle handle;

        YoYoString(Handle handle) {
            this.handle = handle;
        }

        /** Stops the animation; with reset the view goes back to where it started. */
        public void stop(boolean reset) {
            handle.cancel();
            if (reset) {
                View v = handle.target;
                v.setAlpha(1);
                v.setTranslationX(0);
                v.setTranslationY(0);
                v.setRotation(0);
                v.setScaleX(1);
                v.setScaleY(1);
            }
        }
    }

    /** The project's Animator over the platform AnimatorSet, handed to the listeners. */
    static class Handle extends Animator {
        final AnimatorSet set;
        final View target;

        Handle(AnimatorSet set, View target) {
            this.set = set;
            this.target = target;
        }

        @Override
        public boolean isRunning() {
            return set.isRunning();
        }

        @Override
        public void cancel() {
            set.cancel();
        }

        @Override
        public void setInterpolator(Interpolator interpolator) {
            set.setInterpolator(interpolator);
        }

        @Override
        public Animator setDuration(long duration) {
            set.setDuration(duration);
            return this;
        }
    }
}
