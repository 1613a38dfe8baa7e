package com.fentenex.assistivetouch.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentenex.quicktouch.easytouch.assistivetouch.R;

/**
 * The floating ball: child 0 is the ball image, child 1 the image shown while the menu is open.
 * Both are square, as high as the view, and sit against the side the ball is dragged to.
 */
public class BallView extends FrameLayout {

    /**
     * onDragMove comes on each touch move that changes position; onSideShown comes when the slide
     * to the side has ended.
     */
    public interface BallTransListener {
        void onDragMove();

        void onSideShown();
    }

    /**
     * Any value other than LEFT slides the ball to the right.
     */
    private int dragGravity = Gravity.RIGHT;
    private boolean sideShown;
    private BallTransListener transListener;
    private float downX, downY;

    public BallView(Context context) {
        super(context);
        // The order matters: child 0 is the ball and child 1 the open image. The open image starts
        // hidden at alpha 0 until crossfade shows it.
        addBallImage(R.drawable.ball_normal, 1);
        addBallImage(R.drawable.ball_open, 0);
    }

    private void addBallImage(int resId, float alpha) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(resId);
        image.setAlpha(alpha);
        // The gravity is read once here; a later setDragGravity does not move the images, but
        // setSideMargin does.
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | dragGravity));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children get the view's height for both sides, so a 300x120 view holds two 120x120
        // images.
        int side = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(side, side);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setDragGravity(int gravity) {
        dragGravity = gravity;
    }

    /**
     * Keeps the given margin between the images and the screen edge on that side.
     */
    public void setSideMargin(int margin, int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL | gravity;
            // Only LEFT or RIGHT gets the margin; any other gravity clears both.
            lp.leftMargin = gravity == Gravity.LEFT ? margin : 0;
            lp.rightMargin = gravity == Gravity.RIGHT ? margin : 0;
            getChildAt(i).setLayoutParams(lp);
        }
    }

    /**
     * Slides the ball two thirds past the edge of its drag side, then tells onSideShown; or slides
     * it back in.
     */
    public void slideBall(final boolean toSide) {
        // Calling it again with the same state does nothing, so a running slide is not restarted.
        if (sideShown == toSide) {
            return;
        }
        sideShown = toSide;
        // For example, a height of 120 gives -80 on the left, 80 on the right, and 0 when sliding
        // back.
        float offset = toSide ? getHeight() * 2 / 3f * (dragGravity == Gravity.LEFT ? -1 : 1) : 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Clears the listener left by an earlier slide-out, so sliding back never calls
            // onSideShown.
            getChildAt(i).animate().translationX(offset).setDuration(200).setListener(null);
        }
        if (toSide) {
            // Set on child 0 only, so onSideShown is called once and not once per image.
            getChildAt(0).animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removed so later animations of child 0 do not call it again.
                    getChildAt(0).animate().setListener(null);
                    // Checked again because the ball may have been sent back before the slide
                    // ended.
                    if (sideShown && transListener != null) {
                        transListener.onSideShown();
                    }
                }
            });
        }
    }

    /**
     * Shows the open-state image over the ball while the menu is open.
     */
    public void crossfade(boolean open) {
        // Only the open image fades; the ball image under it stays at full alpha.
        getChildAt(1).animate().alpha(open ? 1 : 0).setDuration(150);
    }

    public void setOnBallTransListener(BallTransListener listener) {
        transListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Move events are compared with this point, so a move that does not change position
            // does not count as a drag.
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && (event.getX() != downX || event.getY() != downY)) {
            // A ball hidden at the side comes back in when it is moved.
            slideBall(false);
            if (transListener != null) {
                transListener.onDragMove();
            }
        }
        // The event is still passed on after the slide back, so the children get every touch.
        return super.dispatchTouchEvent(event);
    }
}
