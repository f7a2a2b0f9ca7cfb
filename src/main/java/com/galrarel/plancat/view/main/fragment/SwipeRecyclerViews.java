/*
 * Extends SwipeRecyclerView to report touch activity to a single OnItemmoveClickListener. Every
 * down or move seen by the intercept or touch path calls onClickmove, and each release or cancel
 * schedules onClickdismi one second later. A new down cancels the scheduled call. The call is also
 * skipped when the inherited mOldSwipedLayout has its right menu fully open at that moment.
 */
package com.galrarel.plancat.view.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SwipeRecyclerViews extends SwipeRecyclerView {

    /**
     * Optional; every use checks it for null, so with none set the touch handling only logs and
     * schedules runs that do nothing.
     */
    private OnItemmoveClickListener onItemClickListener;
    private int mDownX;
    private int mDownY;
    private boolean showLeftCloseRight;
    private Handler handler = new Handler();
    /**
     * Runs on the handler's looper one second after the latest UP or CANCEL; the open-menu check
     * is made then, not at release time.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (onItemClickListener != null) {
                if (mOldSwipedLayout != null&&mOldSwipedLayout.isRightCompleteOpen()){
                    Log.d("print", getClass().getSimpleName() + ">>>>------ACTION_CANCEL------->");
                }else {
                    Log.d("print", getClass().getSimpleName() + ">>>>------ACTION_CANCEL------>");
                    onItemClickListener.onClickdismi();
                }
            }
        }
    };

    public SwipeRecyclerViews(Context context) {
        this(context, null);
    }

    public SwipeRecyclerViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Fills the inherited slop field with the system's scaled touch slop for this context.
        mScaleTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Scroll deltas are not used; this override only logs.
        Log.d("print", getClass().getSimpleName() + ">>>>------onScrolled------->");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The superclass runs first, so its swipe handling sees every event, including multi-touch
        // ones. Once a second finger is down, this view claims the gesture.
        boolean result = super.onInterceptTouchEvent(e);
        if (e.getPointerCount() > 1){
            return true;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) e.getX();//第一次触摸位置的x
                mDownY = (int) e.getY();
                // A new press drops a dismiss still pending from the last release.
                handler.removeCallbacks(runnable);
                Log.d("print", getClass().getSimpleName() + ">>>>------ACTION_DOWN-----1-->");
                // Also fired from onTouchEvent, so one event reaching both methods gives the
                // listener two onClickmove calls.
                if (onItemClickListener != null)
                    onItemClickListener.onClickmove();
                break;
            case MotionEvent.ACTION_MOVE://滑动时进入此处
                Log.d("print", getClass().getSimpleName() + ">>>>------ACTION_MOVE-----1-->");
                if (onItemClickListener != null)
                    onItemClickListener.onClickmove();
                float currentX = e.getX();//当前触摸位置的x
                // True when the finger has moved left of where it went down (down at 200, now at
                // 150) and the last swiped item has a left menu or a fully open right menu. Before
                // any item was swiped there is no such item.
                showLeftCloseRight = (int) (currentX - mDownX) < 0 && mOldSwipedLayout != null && (mOldSwipedLayout.hasLeftMenu() || mOldSwipedLayout.isRightCompleteOpen());
                Log.d("print", getClass().getSimpleName() + ">>>>-----showLeftCloseRight-------->" + (mOldSwipedLayout != null && mOldSwipedLayout.isCompleteOpen()));
                Log.d("print", getClass().getSimpleName() + ">>>>--------showLeftCloseRight----->" + (mOldSwipedLayout != null && mOldSwipedLayout.isRightCompleteOpen()));
                break;
            case MotionEvent.ACTION_UP:
                // Each UP or CANCEL schedules one run in place of any still pending, so an UP
                // passing through both this method and onTouchEvent runs it once.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("print", getClass().getSimpleName() + ">>>>------ACTION_DOWN------->");
                if (onItemClickListener != null)
                    onItemClickListener.onClickmove();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("print", getClass().getSimpleName() + ">>>>------ACTION_MOVE------->");
                if (onItemClickListener != null)
                    onItemClickListener.onClickmove();
            break;
            // CANCEL is not handled here; only the intercept path schedules on cancel.
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                Log.d("print", getClass().getSimpleName() + ">>>>------ACTION_UP------->");
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Latest value given to onScrollStateChanged, -1 until the first change; the override stores
     * it without calling the superclass.
     */
    private int mScrollState = -1;

    @Override
    public void onScrollStateChanged(int statesw) {
        mScrollState = statesw;
    }


    public void setOnItemClickListener(OnItemmoveClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onClickmove signals ongoing touch, possibly several times per event; onClickdismi signals
     * one second of quiet after release.
     */
    public interface OnItemmoveClickListener {
        void onClickmove();

        void onClickdismi();
    }
}
