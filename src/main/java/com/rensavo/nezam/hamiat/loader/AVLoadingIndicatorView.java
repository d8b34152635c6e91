/*
 * Draws a row of three filled circles in the theme's primary color, each pulsing between 40% and
 * 100% of a shared radius. A ValueAnimator sweeps a phase from 0 to 1 every 900 ms without end.
 * Each frame only stores the phase and invalidates, and onDraw turns that phase into circle sizes.
 * The attach, detach and visibility callbacks all go through updateAnimation, which keeps at most
 * one animator alive.
 */
package com.rensavo.nezam.hamiat.loader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rensavo.nezam.hamiat.R;

/**
 * Loading indicator shown with setVisibility while a request runs: three dots that swell in turn.
 * It animates only while attached and shown, and stops when hidden or detached.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Last animated value, in [0, 1], written by the animator and read by onDraw.
     */
    private float phase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp by 40 dp unless the parent's spec overrides it; at density 2 that is 160
        // × 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        // For a 160 × 80 px view: step = 53.3 and radius = min(53.3, 80) / 2 ≈ 26.7, so at full
        // scale neighbouring dots just touch.
        float radius = Math.min(step, getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // |sin| repeats every 1 unit of phase, so the 0→1 loop has no jump, and dot i peaks at
            // phase i/3 + 0.5 (mod 1). At phase 0.5 the three scales are 1.0, 0.7 and 0.7.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * (phase - i / 3f)));
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius * scale, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation(isShown());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAnimation(false);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility can change before the view is attached, so attachment is checked as well.
        updateAnimation(isAttachedToWindow() && isShown());
    }

    /** Runs the animation while the view can be seen; its frames just move the phase and redraw. */
    private void updateAnimation(boolean shown) {
        // The null check stops a second animator starting when the view is shown again; clearing
        // the field after cancel lets the next show create a fresh one.
        if (shown && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(900);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else if (!shown && animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
