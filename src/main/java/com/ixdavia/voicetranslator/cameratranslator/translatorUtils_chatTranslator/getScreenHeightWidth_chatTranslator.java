/*
 * Custom view that lets the user drag out a rectangle with one finger, draws it as a green 5 px
 * outline, and reports its bounds when the finger lifts. Touch events update the down and current
 * coordinates, and onDraw reads them. Both the drawing and the reported Rect order the corners
 * with min and max, so a drag in any direction gives valid bounds.
 */
package com.ixdavia.voicetranslator.cameratranslator.translatorUtils_chatTranslator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.overlay.RectCallback;

public final class getScreenHeightWidth_chatTranslator extends View {
    public int downX;
    public int downY;
    public int currentX;
    public int currentY;
    public boolean isDrawing;
    /**
     * Typed as the empty UpCallback interface, but cast to RectCallback on lift, so any object
     * given to setOnUpCallback must also implement RectCallback.
     */
    public UpCallback upCallback;
    public Paint paint;
    public TextPaint textPaint;

    public final TextPaint getMTextPaint() {
        return this.textPaint;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isDrawing) {
            // Orders the corners: down (100, 200) and current (40, 250) give a rectangle from (40,
            // 200) to (100, 250).
            float left = Math.min(this.downX, this.currentX);
            float top = Math.min(this.downY, this.currentY);
            float right = Math.max(this.currentX, this.downX);
            float bottom = Math.max(this.currentY, this.downY);
            canvas.drawRect(left, top, right, bottom, this.paint);
        }

    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch clears the old rectangle, so a lift without a move gives an
                    // empty one. Nothing is drawn until the first move.
                    this.isDrawing = false;
                    this.downX = (int) event.getX();
                    this.downY = (int) event.getY();
                    this.currentX = this.downX;
                    this.currentY = this.downY;
                    this.invalidate();
                    break;
                // isDrawing stays true here, so the last rectangle stays on screen after the lift
                // until the next touch.
                case MotionEvent.ACTION_UP:
                    if (this.upCallback != null) {
                        Log.d("my_values_2", this.downX + " : " + this.currentX + " : " + this.downY + " : " + this.currentY);
                        Rect rect = new Rect(Math.min(this.downX, this.currentX), Math.min(this.downY, this.currentY), Math.max(this.currentX, this.downX), Math.max(this.currentY, this.downY));
                        ((RectCallback) this.upCallback).onRectSelected(rect);
                    }
                    this.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Only redraw once the finger has moved more than 5 px
                    if (this.isDrawing) {
                        // The first move after a touch always passes, because isDrawing is still
                        // false. After that, from current (50, 50), a move to (53, 54) is dropped,
                        // while a move to (57, 52) is taken because x changed by 7.
                        boolean moved = Math.abs(x - this.currentX) > 5;
                        if (!moved) {
                            moved = Math.abs(y - this.currentY) > 5;
                            if (!moved) {
                                break;
                            }
                        }
                    }

                    this.currentX = x;
                    this.currentY = y;
                    this.invalidate();
                    this.isDrawing = true;
                    break;
                default:
                    break;
            }
        } catch (IllegalStateException ignored) {
            Toast.makeText(getContext(), "got an Exception", Toast.LENGTH_SHORT).show();
        }
        // Returning true for every event, including the down, keeps this view receiving the rest
        // of the gesture's move and up events.
        return true;
    }

    public final void setMTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    /**
     * Passing null turns off reporting, and lifts then only redraw.
     */
    public final void setOnUpCallback(UpCallback callback) {
        this.upCallback = callback;
    }

    /**
     * Layout inflation uses this two-argument constructor, so the view can be declared in XML.
     */
    public getScreenHeightWidth_chatTranslator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        this.paint.setColor(Color.GREEN);

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5.0F);


        this.textPaint = new TextPaint();
        this.textPaint.setColor(Color.MAGENTA);
        this.textPaint.setTextSize(20.0F);
    }

    public interface UpCallback {
    }
}
