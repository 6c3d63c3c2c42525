/*
 * Starts the avatar's 600 ms rotate-in when run. showIntro posts it with a 600 ms delay, so it
 * begins as the name and intro finish sliding down.
 */
package cn.velvatra.yys.fragment;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class AvatarEntranceRunnable implements Runnable {
    final PersonalInfoFragment fragment;

    AvatarEntranceRunnable(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void run()
    {
        // The animation is stored in the fragment so that onScrolled can stop it.
        fragment.avatarAnimator = YoYo.with(Techniques.RotateInUpMiddleAndDown).duration(600L).interpolate(new AccelerateDecelerateInterpolator()).withListener(fragment.new AnimationListenerAdapter()).playOn(fragment.avatarView);
    }
}
