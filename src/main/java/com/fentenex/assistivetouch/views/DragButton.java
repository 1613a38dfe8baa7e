package com.fentenex.assistivetouch.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fentenex.assistivetouch.ColorUtils;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

/**
 * A two-position slider: the knob rests at startPoint for state 2 and at endPoint for state 1, and
 * moves by dragging or tapping.
 */
public class DragButton extends View {

    private int measuredWidth;
    private int measuredHeight;

    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();

    private RectF bounds = new RectF();
    private float radius;
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private PointF currentPoint = new PointF();

    private int state = 2; // current state of the button: 1 = right (selected), 2 = left (unselected)

    private boolean dragging; // is dragged
    private long downTime; // time pressed down

    private float downX; // x where pressed
    private float downY; // y where pressed

    private ValueAnimator animator;

    private OnClickListener clickListener;
    private OnStateChangedListener stateListener;

    private int centerMode = 0;

    public DragButton(Context context) {
        super(context);
        initPaints();
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getContext().getResources().getColor(R.color.divider));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(1f));

        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);

        // Insets the track so the 1dp outline stays inside the view; at density 2 and width 88px
        // the track runs from x=2 to x=84.
        bounds.set(dpToPx(1), dpToPx(1), measuredWidth - dpToPx(2), measuredHeight - dpToPx(2));
        // The knob centres sit half a track height in from each end, plus 1dp, so the circle never
        // touches the rounded ends.
        startPoint.set(bounds.left + bounds.height() / 2f + dpToPx(1f),
                bounds.top + bounds.height() / 2f);
        endPoint.set(bounds.left + bounds.width() - bounds.height() / 2f - dpToPx(1),
                bounds.top + bounds.height() / 2f);

        // The knob position and colour are rebuilt on every measure, so a state stored before
        // layout is applied here.
        if (state == 2) {
            currentPoint.set(startPoint.x, startPoint.y);
            fillPaint.setColor(getContext().getResources().getColor(R.color.colorDragButtonUnSelected));
        } else {
            currentPoint.set(endPoint.x, endPoint.y);
            fillPaint.setColor(getContext().getResources().getColor(R.color.colorDragButtonSelected));
        }

        // Leaves a 3dp gap between the knob and the outline.
        radius = bounds.height() / 2f - dpToPx(3f);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back to 44dp unless the size is EXACTLY; AT_MOST is ignored, so wrap_content
        // always gives 44x24dp.
        int measuredWidth = dpToPx(44);

        if (mode == MeasureSpec.EXACTLY) {
            measuredWidth = size;
        }

        return measuredWidth;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight = dpToPx(24);

        if (mode == MeasureSpec.EXACTLY) {
            measuredHeight = size;
        }

        return measuredHeight;
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 1dp at density 2.625 gives 3.125, which becomes 3px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();

                // A drag only starts when the press lands within 5dp of the knob's edge; elsewhere
                // the gesture can still count as a tap.
                if (distance(new PointF(downX, downY), currentPoint) < radius + dpToPx(5f)) {
                    dragging = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    currentPoint.x = event.getX();

                    // Keeps the knob between its two rest positions while following the finger.
                    if (currentPoint.x < startPoint.x) {
                        currentPoint.x = startPoint.x;
                    }

                    if (currentPoint.x > endPoint.x) {
                        currentPoint.x = endPoint.x;
                    }

                    // The blend fraction runs from 0 at startPoint to 1 at endPoint, so the colour
                    // tracks the knob position.
                    fillPaint.setColor(Color.parseColor(ColorUtils.blendColors("#FFD3D3D3",
                            "#FFFFC600", (currentPoint.x - startPoint.x) / (endPoint.x - startPoint.x))));
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Under 200ms and under 10px of travel counts as a tap, and ACTION_CANCEL is
                // tested the same way as ACTION_UP.
                if ((System.currentTimeMillis() - downTime < 200)
                        && distance(new PointF(event.getX(), event.getY()),
                        new PointF(downX, downY)) < 10) {
                    // A click listener replaces the built-in toggle; it is not called in addition
                    // to it.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    } else {
                        toggle();
                    }
                } else if (dragging) {
                    // Past half the track width the knob snaps to state 1, otherwise back to state
                    // 2.
                    if (currentPoint.x > bounds.width() / 2f) {
                        setState(1, centerMode == 1);
                    } else {
                        setState(2, centerMode == 2);
                    }
                }
                dragging = false;

                break;
            default:
                break;
        }

        // Every event is consumed so that MOVE and UP keep arriving after DOWN.
        return true;
    }

    private float distance(PointF p1, PointF p2) {
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public int getState() {
        return state;
    }

    public void setCenterMode(int state) {
        centerMode = state;
    }

    public void selectRight() {
        setState(1, false);
    }

    public void toggle() {
        if (state == 2) {
            setState(1, centerMode == 1);
        } else if (state == 1) {
            setState(2, centerMode == 2);
        }
    }

    public void setState(int selection, boolean toMiddle) {
        setStateAnimated(selection, toMiddle, true);
    }

    public void setStateAnimated(final int selection, final boolean toMiddle, boolean animate) {
        // not measured yet: only remember the state
        if (endPoint.x == 0) {
            state = selection;
            return;
        }

        if (!animate) {
            state = selection;

            if (selection == 1) {
                currentPoint.x = endPoint.x;
                fillPaint.setColor(getContext().getResources().getColor(R.color.colorDragButtonSelected));
            } else if (selection == 2) {
                currentPoint.x = startPoint.x;
                fillPaint.setColor(getContext().getResources().getColor(R.color.colorDragButtonUnSelected));
            }

            postInvalidate();
        } else {
            // Only one animation drives currentPoint at a time; a cancelled ValueAnimator still
            // calls onAnimationEnd, so its end listener still runs.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            int time = 200;

            if (toMiddle) {
                // Going to the middle takes 100ms instead of 200ms.
                animator = ValueAnimator.ofFloat(currentPoint.x, (startPoint.x + endPoint.x) / 2f);
                time = 100;
            } else {
                switch (selection) {
                    case 1:
                        animator = ValueAnimator.ofFloat(currentPoint.x, endPoint.x);
                        break;
                    case 2:
                        animator = ValueAnimator.ofFloat(currentPoint.x, startPoint.x);
                        break;
                    default:
                        break;
                }
            }

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (Float) animation.getAnimatedValue();
                    currentPoint.x = val;
                    fillPaint.setColor(Color.parseColor(ColorUtils.blendColors("#FFD3D3D3",
                            "#FFFFC600", (val - startPoint.x) / (endPoint.x - startPoint.x))));
                    invalidate();
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (stateListener != null) {
                        if (toMiddle) {
                            stateListener.onMidpointReached();
                        } else {
                            if (state != selection) {
                                state = selection;
                                stateListener.onStateChanged(state);
                            }
                        }
                    } else {
                        // Without a listener the selection is stored even when the knob stopped in
                        // the middle.
                        state = selection;
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(time);
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A corner radius of half the height draws the track as a pill.
        canvas.drawRoundRect(bounds, bounds.height() / 2f, bounds.height() / 2f, strokePaint);
        canvas.drawCircle(currentPoint.x, currentPoint.y, radius, fillPaint);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        void onMidpointReached();
    }
}
