/*
 * Stacks two child pages vertically and switches between them through one vertical offset,
 * moveLength, which runs from 0 (top page shown) to -viewHeight (bottom page shown).
 * dispatchTouchEvent drags that offset while the touch listeners report the top page scrolled to
 * its end or the bottom page at its start. On release it picks a direction and starts a timer.
 * Timer ticks arrive as messages on a weakly held handler, which calls stepScroll to move the
 * offset 6.5 pixels at a time until an end is reached and the page listener is told.
 */
package com.xg.gj.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.xg.platform.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewContainer extends RelativeLayout {
    /**
     * CLOSING lowers moveLength toward -viewHeight to reveal the bottom page, OPENING raises it
     * toward 0 to return to the top page, and IDLE makes the next tick stop the timer.
     */
    public static final int STATE_CLOSING = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_IDLE = 2;
    /**
     * Pixels moved per timer tick. With ticks every 2 ms, a 500-pixel gap takes about 77 ticks.
     */
    public static final float SCROLL_STEP = 6.5f;
    private static final String TAG = ScrollViewContainer.class.getSimpleName();
    private static final boolean DEBUG = LogUtil.debugEnabled;

    /**
     * Shared by this container's timer and its ready message; it steps only this container.
     * releaseResources clears it.
     */
    private WeakHandler sharedHandler = null;
    View topView, bottomView;

    private boolean measured = false;

    private float lastY;
    private float lastX;
    /**
     * Zero lets the current gesture drag pages. A DOWN resets it to 0, a vertical MOVE that cannot
     * drag increments it, and a second pointer sets it to -1.
     */
    private int ignoreCount;
    /**
     * Vertical offset in pixels applied to both pages, kept between -viewHeight and 0 by the touch
     * and step code.
     */
    float moveLength;

    private TimerScheduler scroller;
    private int state = STATE_IDLE;

    int viewWidth;
    private int viewHeight;
    boolean bottomAtTop;
    boolean topAtBottom;
    /**
     * Gates topAtBottom in the top page's touch listener. Within this class it becomes true only
     * through the delayed message from setIsViewReady.
     */
    boolean ready = false;
    /**
     * 0 while the top page is shown, 1 while the bottom page is shown.
     */
    int position = 0;

    private VelocityTracker velocityTracker;

    private float deltaX;
    private float deltaY;

    private OnPageChangeListener pageListener;
    OnMoveListener moveListener;

    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }

    public interface OnMoveListener {
        void onMoveReset();
        void onMoveStart();
    }

    public ScrollViewContainer(Context context) {
        super(context);
        initHandlers();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandlers();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandlers();
    }

    /**
     * Only true is acted on: false sends nothing and leaves the flag as it is. The flag turns true
     * 500 ms later unless the handler's messages are cleared first, which TimerScheduler.cancel
     * also does when a scroll animation stops.
     */
    public void setIsViewReady(final boolean ready) {
        // Message 50 sets the ready flag after a short delay
        if(ready && sharedHandler != null) {
            Message msg = new Message();
            msg.what = 50;
            msg.arg1 = ready ? 1 : 0;
            sharedHandler.sendMessageDelayed(msg, 500);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener xListener) {
        pageListener = xListener;
    }

    private View.OnTouchListener topTouchListener = new ScrollTouchListener(this);
    private View.OnTouchListener bottomTouchListener = new ScrollViewTouchListener(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child 0 becomes the top page and child 1 the bottom page, so two children are expected;
        // the layout listener on the top view places them.
        if(this.getChildCount() > 0) {
            topView = this.getChildAt(0);
            bottomView = this.getChildAt(1);

            bottomView.setOnTouchListener(bottomTouchListener);
            topView.setOnTouchListener(topTouchListener);

            ViewTreeObserver vto = topView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ScrollLayoutListener(this));
        }
    }

    /**
     * Starts just past the halfway point so that the closing steps run at once: viewHeight 1000
     * gives -510, which reaches -1000 after 76 ticks. The scroller must exist, so after release()
     * call initialize() first.
     */
    public void animateClose() {
        moveLength = -viewHeight / 2 - 10;
        state = STATE_CLOSING;
        scroller.schedule(2);
    }

    /**
     * Runs once per timer message. Reaching an end clamps the offset, sets IDLE and reports the
     * page. The timer is then cancelled on the following tick by the IDLE branch or the
     * zero-offset branch.
     */
    private void stepScroll() {
        if (moveLength != 0) {
            if (state == STATE_CLOSING) {
                moveLength -= SCROLL_STEP;
                if(DEBUG) Log.d(TAG, "== mMoveLen : " + moveLength
                        + ", mViewHeight : " + viewHeight);
                if (moveLength <= -viewHeight) {
                    moveLength = -viewHeight;
                    state = STATE_IDLE;
                    position = 1;
                    if(pageListener != null) {
                        pageListener.onPageChanged(1);
                    }
                }
            } else if (state == STATE_OPENING) {
                if(DEBUG) Log.d(TAG, "== mMoveLen : " + moveLength + "_ SPEED:" + SCROLL_STEP);
                moveLength += SCROLL_STEP;
                if (moveLength >= 0) {
                    moveLength = 0;
                    state = STATE_IDLE;
                    position = 0;
                    if(pageListener != null) {
                        pageListener.onPageChanged(0);
                    }
                }
            } else {
                scroller.cancel();
            }
        } else {
            scroller.cancel();
        }
        // The layout request leads to a global layout pass, in which ScrollLayoutListener moves
        // the pages to the new offset.
        requestLayout();
    }

    /**
     * Creates the handler and the scroller, at construction and again after releaseResources.
     */
    private synchronized void initHandlers() {
        if(sharedHandler == null) {
            sharedHandler = new WeakHandler(this);
        }
        if(scroller == null) {
            scroller = new TimerScheduler(sharedHandler);
        }
    }

    public void initialize() {
        initHandlers();
    }

    public void release() {
        releaseResources();
    }

    /**
     * Inspects every touch before the children see it and changes the event in place to steer
     * them. The event is always passed on, except for a release that starts a snap animation.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = true;
        try {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    lastY = ev.getY();
                    lastX = ev.getX();
                    velocityTracker.addMovement(ev);
                    // A new gesture clears any ignore count left by the previous one.
                    ignoreCount = 0;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }

                    deltaX = Math.abs(ev.getX() - lastX);
                    deltaY = Math.abs(ev.getY() - lastY);

                    // Only moves with more vertical than horizontal travel can drag pages. lastX
                    // and lastY are updated on every MOVE, so these deltas are measured per event.
                    if(deltaY > deltaX) {
                        // Dragging from the top page: a finger moving from y 500 to 480 makes
                        // moveLength -20, past the -8 threshold. The event then becomes a cancel,
                        // so the scroll view stops handling the gesture while the pages follow the
                        // finger.
                        if (topAtBottom && (position == 0) && ignoreCount == 0) {
                            moveLength += ev.getY() - lastY;
                            if (moveLength > 0) {
                                moveLength = 0;
                                position = 0;
                            } else if (moveLength < -viewHeight) {
                                moveLength = -viewHeight;
                                position = 1;
                            }

                            if(moveLength < -8) {
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        }else if(bottomAtTop && (position == 1) && ignoreCount == 0) {
                            moveLength += ev.getY() - lastY;
                            if (moveLength < -viewHeight) {
                                moveLength = -viewHeight;
                                position = 1;
                            } else if (moveLength > 0) {
                                moveLength = 0;
                                position = 0;
                            }

                            // Mirror threshold near the bottom page: with viewHeight 1000, any
                            // offset above -992 turns the event into a cancel for the child.
                            if(moveLength > 8 - viewHeight) {
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        }else {
                            // A move that cannot drag raises the count above 0, so no later move
                            // in the same gesture drags either.
                            ignoreCount++;
                        }
                    }

                    lastY = ev.getY();
                    lastX = ev.getX();

                    requestLayout();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    lastY = ev.getY();
                    lastX = ev.getX();
                    deltaX = 0;
                    deltaY = 0;
                    velocityTracker.addMovement(ev);
                    // Velocity is measured in pixels per 700 ms, so the 500 threshold below uses
                    // those units.
                    velocityTracker.computeCurrentVelocity(700);

                    final float yVelocity = velocityTracker.getYVelocity();
                    // A release at either end needs nothing more. In between, a slow release snaps
                    // to the nearer page: viewHeight 1000 and moveLength -600 close to the bottom
                    // page. A fast release follows its direction, with upward (negative) closing
                    // and downward opening.
                    if (moveLength != 0 && moveLength != -viewHeight) {
                        if (Math.abs(yVelocity) < 500) {
                            if (moveLength <= -viewHeight / 2) {
                                state = STATE_CLOSING;
                            } else if (moveLength > -viewHeight / 2) {
                                state = STATE_OPENING;
                            }
                        } else {
                            if (yVelocity < 0) {
                                state = STATE_CLOSING;
                            } else {
                                state = STATE_OPENING;
                            }
                        }

                        scroller.schedule(2);
                        recycleVelocityTracker();
                        // Returns without calling super, so the children never see this release.
                        return ret;
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // -1 fails the zero checks, so the next vertical move does not drag. That
                    // move's increment brings the count back to 0, after which dragging can
                    // resume.
                    ignoreCount = -1;
                    break;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ret = super.dispatchTouchEvent(ev);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Children are positioned only by ScrollLayoutListener, not here.
     */
    protected void onLayout(boolean changed, int l,  int t, int r, int b) {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height and width are captured on the first measure only; later size changes do not
        // update them.
        if (!measured) {
            measured = true;
            viewHeight = this.getMeasuredHeight() ;
            viewWidth = this.getMeasuredWidth();
        }
    }

    /**
     * After this, setIsViewReady does nothing, and animateClose and the snap on release need
     * initialize() to recreate the scroller first.
     */
    private void releaseResources() {
        recycleVelocityTracker();
        if (scroller != null) {
            scroller.cancel();
            // Ends the timer's thread; initialize() starts a new timer.
            scroller.timer.cancel();
            scroller = null;
        }
        if (sharedHandler != null) {
            sharedHandler.removeCallbacksAndMessages(null);
            sharedHandler = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are dropped on detach and must be set again if the view is reattached. The
        // timer and handler are left for release().
        pageListener = null;
        moveListener = null;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Runs at most one repeating TimerTask on its own Timer thread. Each run sends an empty
     * message (what 0) to the handler, which moves the work onto the handler's thread.
     */
    static class TimerScheduler {
        private Handler handler;
        private Timer timer;
        private ScheduledTask task;
        class ScheduledTask extends TimerTask {
            private Handler handler;

            public ScheduledTask(Handler handler) {
                this.handler = handler;
            }

            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        }
        public TimerScheduler(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        /**
         * The first tick fires immediately and then every period milliseconds. Calls while a task
         * is active are ignored, so repeated releases do not add ticks.
         */
        public void schedule(long period) {
            if(task == null) {
                this.task = new ScheduledTask(this.handler);
                timer.schedule(task, 0, period);
            }
        }

        /**
         * Also removes every pending message on the shared handler, including a ready message that
         * has not yet been delivered.
         */
        public void cancel() {
            if(task != null) {
                task.cancel();
                task = null;
            }
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Holds the container weakly, so queued ticks do nothing once it has been collected. Message
     * 50 sets the ready flag from arg1, and any other message advances the scroll.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<ScrollViewContainer> containerRef;

        public WeakHandler(ScrollViewContainer container) {
            containerRef = new WeakReference<ScrollViewContainer>(container);
        }

        public void handleMessage(Message msg) {
            if(containerRef != null) {
                ScrollViewContainer container = containerRef.get();
                if(container != null) {
                    if(50 == msg.what) {
                        container.ready = 1 == msg.arg1 ? true : false;
                    }else {
                        container.stepScroll();
                    }
                }
            }
        }
    }
}
