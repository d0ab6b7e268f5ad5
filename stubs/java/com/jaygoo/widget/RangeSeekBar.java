/*
 * Stand-in for the RangeSeekBar library (served by no registry here), with only the members the app
 * calls: a bar with one thumb (rsb_mode single) or two (range) between rsb_min and rsb_max. A touch
 * drag moves the nearest thumb and reports isFromUser true, setProgress reports false.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private final float min;
    private final float max;
    private final boolean range;
    private final SeekBar leftSeekBar = new SeekBar();
    private final SeekBar rightSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 12 * getResources().getDisplayMetrics().density;
    private OnRangeChangedListener listener;
    private SeekBar touched;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_min, rsb_max and rsb_mode are read here, so the library's other attributes,
        // such as rsb_min_interval and its step and thumb settings, have no effect in this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        range = a.getInt(R.styleable.RangeSeekBar_rsb_mode, 1) == 2;
        a.recycle();
        leftSeekBar.progress = min;
        rightSeekBar.progress = max;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setProgress(float value) {
        setProgress(value, rightSeekBar.progress);
    }

    public void setProgress(float leftValue, float rightValue) {
        move(leftValue, rightValue, false);
    }

    private void move(float leftValue, float rightValue, boolean isFromUser) {
        rightSeekBar.progress = Math.max(min, Math.min(max, rightValue));
        leftSeekBar.progress = Math.max(min, Math.min(range ? rightSeekBar.progress : max, leftValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, isFromUser);
        }
    }

    private float x(float value) {
        return radius + (getWidth() - 2 * radius) * (value - min) / (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = min + (event.getX() - radius) / (getWidth() - 2 * radius) * (max - min);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = !range || Math.abs(value - leftSeekBar.progress) <= Math.abs(value - rightSeekBar.progress)
                    ? leftSeekBar : rightSeekBar;
            if (listener != null) {
                listener.onStartTrackingTouch(this, touched == leftSeekBar);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onStopTrackingTouch(this, touched == leftSeekBar);
            }
            return true;
        }
        if (touched == leftSeekBar) {
            move(value, rightSeekBar.progress, true);
        } else {
            move(leftSeekBar.progress, Math.max(value, leftSeekBar.progress), true);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (3 * radius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = range ? x(leftSeekBar.progress) : x(min);
        float right = range ? x(rightSeekBar.progress) : x(leftSeekBar.progress);
        int active = isEnabled() ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(x(min), y, x(max), y, paint);
        paint.setColor(active);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(range ? left : right, y, radius, paint);
        if (range) {
            canvas.drawCircle(right, y, radius, paint);
        }
    }
}
