/*
 * Abstract base for animations. Subclasses supply isRunning, setInterpolator and setDuration,
 * while start and cancel do nothing here. The listener list is created on the first addListener
 * and set back to null when the last listener is removed. clone goes through copy, which gives the
 * copy its own list holding the same listener objects.
 */
package com.raltaria;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {
    ArrayList<AnimatorListener> listeners = null;

    @Override
    public Object clone(){
        return  this.copy();
    }

    public void start() {}
    public abstract boolean isRunning();
    public void cancel() {}
    /**
     * Defaults to isRunning unless a subclass overrides it.
     */
    public boolean isStarted() {return this.isRunning();}
    public abstract void setInterpolator(Interpolator interpolator);
    public abstract Animator setDuration(long duration);
    public void addListener(AnimatorListener listener) {
        if (listeners==null) listeners = new ArrayList<AnimatorListener>();
        listeners.add(listener);
    }
    public void removeListener(AnimatorListener listener) {
        if (listeners!=null){
            listeners.remove(listener);
            if(listeners.size()==0){
                listeners = null;
            }
        }
    }
    /**
     * Returns the live list, or null when no listener is registered.
     */
    public ArrayList<AnimatorListener> getListeners(){
        return this.listeners;
    }

    public Animator copy() {
        Animator animator = null;
        try {
            animator = (Animator) super.clone();
            if (listeners != null) {
                ArrayList<AnimatorListener> old = listeners;
                animator.listeners = new ArrayList<AnimatorListener>();
                int size = old.size();
                for (int i = 0; i < size; i++) {
                    animator.listeners.add(old.get(i));
                }
            }
        } catch (CloneNotSupportedException e) {

            // Animator implements Cloneable, so super.clone is not expected to throw here.
            throw new AssertionError();
        }
        return animator;
    }

    public interface AnimatorListener {
        public void onAnimationStart(Animator animation);
        public void onAnimationEnd(Animator animation);
        public void onAnimationCancel(Animator animation);
        public void onAnimationRepeat(Animator animation);
    }
}
