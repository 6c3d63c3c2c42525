package cn.velvatra.yys.fragment;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.b_2;

/**
 * Posted by showIntro 600 ms later, so the avatar rotates in after the name and intro slides end.
 */
class AvatarEntranceRunnable implements Runnable {
    final PersonalInfoFragment fragment;

    AvatarEntranceRunnable(PersonalInfoFragment personalinfofragment) {
        fragment = personalinfofragment;
    }

    @Override
    public void run()
    {
        fragment.avatarAnimator = b_2.a(Techniques.RotateInUpMiddleAndDown).a(600L).a(new AccelerateDecelerateInterpolator()).a(fragment.new AnimationListenerAdapter()).a(fragment.avatarView);
    }
}
