/*
 * The callbacks that a RevealAnimator forwards from its underlying animator.
 */
package com.mm.mmlocker.animation;

/**
 * Hears a RevealAnimator. onAnimationEnd also follows a cancel.
 */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();
}
