/*
 * Bounce easing curve: the output rises to 1 and then makes three shrinking rebounds. Each piece
 * is a parabola scaled by 7.5625 (2.75 squared), so the first arc reaches exactly 1 at input
 * 1/2.75.
 */
package com.android.mediaplanet.main.rocketanim.interpolator;

import android.view.animation.Interpolator;

/**
 * 弹球插值器
 */
public class EaseOutBounceInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < (1 / 2.75f)) {
            return 7.5625f * input * input;

        } else if (input < (2 / 2.75f)) {
            // Example: input 0.5 shifts to 0.5 − 0.5455 = −0.0455, which gives 7.5625 × 0.00207 +
            // 0.75 ≈ 0.7656.
            input -= (1.5f / 2.75f);
            return 7.5625f * input * input + .75f;

        } else if (input < (2.5f / 2.75f)) {
            input -= (2.25f / 2.75f);
            return 7.5625f * input * input + .9375f;

        } else {
            input -= (2.625f / 2.75f);
            return 7.5625f * input * input + .984375f;
        }
    }
}
