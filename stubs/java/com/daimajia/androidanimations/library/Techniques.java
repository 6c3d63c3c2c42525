// Stand-in for the view-animation library's Techniques, as the app bundled a modified copy no registry serves:
// only the constants the app uses, each built here with android.animation on the target view.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Each constant's create builds an AnimatorSet of float ObjectAnimators on the target view's
 * alpha, scale, rotation or translationY, where translation distances are fractions of the view's
 * height, taken as 1 pixel while that height is zero.
 */
public enum Techniques {
    FadeIn, Bounce, BounceAlphaOut, SlideDown, SlideUp, SlideUpAlpha, RotateOutMiddleAndUp, RotateInUpMiddleAndDown;

    AnimatorSet create(View target) {
        float h = Math.max(target.getHeight(), 1);
        AnimatorSet set = new AnimatorSet();
        switch (this) {
            case FadeIn:
                set.play(of(target, "alpha", 0, 1));
                break;
            case Bounce:
                set.play(of(target, "translationY", 0, -h / 4, 0, -h / 8, 0));
                break;
            case BounceAlphaOut:
                set.playTogether(of(target, "scaleX", 1, 1.1f, 0.3f), of(target, "scaleY", 1, 1.1f, 0.3f),
                        of(target, "alpha", 1, 1, 0));
                break;
            case SlideDown:
                set.playTogether(of(target, "translationY", -h, 0), of(target, "alpha", 0, 1));
                break;
            case SlideUp:
                set.play(of(target, "translationY", 0, -h));
                break;
            case SlideUpAlpha:
                set.playTogether(of(target, "translationY", 0, -h), of(target, "alpha", 1, 0));
                break;
            case RotateOutMiddleAndUp:
                set.playTogether(of(target, "rotation", 0, -90), of(target, "translationY", 0, -h),
                        of(target, "alpha", 1, 0));
                break;
            case RotateInUpMiddleAndDown:
                set.playTogether(of(target, "rotation", -90, 0), of(target, "translationY", -h, 0),
                        of(target, "alpha", 0, 1));
                break;
        }
        return set;
    }

    private static Animator of(View target, String property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
