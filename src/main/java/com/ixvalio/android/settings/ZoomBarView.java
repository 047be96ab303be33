/*
 * Draws a vertical zoom slider with a square pointer that moves with finger drags and a filled
 * thumb running from the pointer down to the bottom. Geometry is taken from the view size on the
 * first onDraw, so setMaxZoom must be called before then, or maxZoom becomes the pointer's travel
 * in pixels. Dragging turns the pointer position into a zoom index for the listener. setZoomLevel
 * notifies the listener at once and moves the pointer on the next draw through layoutDirty.
 */
package com.ixvalio.android.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.R;
import com.ixvalio.android.app.DisplayUtil;

/**
 * 变焦条
 */
public class ZoomBarView extends View {

    String logTag = "ZoomBarView";
    private OnModeSelectedListener zoomListener;
    private int zoomLevel;    // 当前缩放比例
    private int maxZoom;    // 最大缩放比例
    /**
     * Holds the y of the previous touch event during a drag, so each move applies only the change
     * since that event.
     */
    float downY;    // 按下位置
    float curY;        // 当前位置
    float lastY;
    float prevY;
    private boolean dragging;
    private boolean layoutDirty = false;
    /**
     * Last index sent by a drag. setZoomLevel leaves it unchanged, and a drag index equal to it is
     * not sent.
     */
    private int lastZoomIndex;
    /**
     * Placeholders; onDraw replaces all three from the real view size on its first call.
     */
    private RectF trackRect = new RectF(0, 0, 30, 300);
    private RectF thumbRect = new RectF(0, 280, 15, 300);
    private RectF pointRect = new RectF(0, 280, 30, 300);
    private boolean sized = false;
    private int viewWidth;
    private int viewHeight;
    private boolean enabled = true;
    private int minThumbTop = 35;

    private Context context;

    public ZoomBarView(Context context) {
        super(context);
        this.context = context;
    }

    public ZoomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ZoomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void setMaxZoom(int max) {
        this.maxZoom = max;
    }

    public final void setZoomListener(OnModeSelectedListener zl) {
        this.zoomListener = zl;
    }

    public final void setTouchEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The listener hears the level even when it is set from code, and the pointer only moves at
     * the next draw.
     */
    public final void setZoomLevel(int level) {
        this.zoomLevel = level;
        this.layoutDirty = true;
        if (this.zoomListener != null) {
            this.zoomListener.onModeSelected(level);
        }
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint;

        if (!sized) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            trackRect = new RectF(0, 0, viewWidth, viewHeight);
            // The pointer starts as a width-sized square at the bottom and the thumb has zero
            // height, matching zoom 0.
            thumbRect = new RectF(0, viewHeight, viewWidth, viewHeight);
            pointRect = new RectF(0, viewHeight - viewWidth, viewWidth, viewHeight);
            if (maxZoom == 0) {
                maxZoom = viewHeight - viewWidth;
            }
            sized = true;
        }

        if (layoutDirty) {
            // The multiply and divide are integer arithmetic before conversion to float. With
            // height 300, width 30, maxZoom 10 and level 5, travel is 270 * 5 / 10 = 135, putting
            // the pointer at 135..165 and the thumb top at 165 - 15 = 150.
            float travel = (viewHeight - viewWidth) * zoomLevel / maxZoom;
            pointRect = new RectF(0, viewHeight - travel - viewWidth, viewWidth, viewHeight - travel);
            thumbRect = new RectF(0, pointRect.bottom - viewWidth / 2, viewWidth, viewHeight);
            layoutDirty = false;
        }

        if (thumbRect.bottom > (viewHeight + 5)) {
            thumbRect.set(0, 0, viewWidth, viewHeight + 5);
        }

        // Keeps the pointer square inside the view, pinning it to the top or bottom edge when a
        // drag or level has pushed it past.
        if (pointRect.top < 0) {
            pointRect.top = 0;
            pointRect.bottom = viewWidth;
        } else if (pointRect.bottom > viewHeight) {
            pointRect.bottom = viewHeight;
            pointRect.top = viewHeight - viewWidth;
        }

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);

        Rect src;
        Resources res = context.getResources();
        Bitmap bgimg = BitmapFactory.decodeResource(res, R.drawable.cpo_zoom_scroll_bg);
        Bitmap thumbimg = BitmapFactory.decodeResource(res, R.drawable.cpo_zoom_scroll_bg_focus);
        Bitmap pointer = BitmapFactory.decodeResource(res, R.drawable.cpo_zoom_scroll_point);

        // The vertical inset is about a third of the view width after a round trip through dip;
        // the horizontal inset is that value minus 2 dip.
        int paddingTB = DisplayUtil.dipToPx(context, DisplayUtil.pxToDip(context, viewWidth)) / 3;
        int paddingLR = paddingTB - DisplayUtil.dipToPx(context, DisplayUtil.pxToDip(context, 2));

        // Thumb height less the top margin, capped at the space below minThumbTop; it sets how
        // many rows of the thumb bitmap are shown.
        float thumbH = thumbRect.bottom - thumbRect.top - minThumbTop;

        if ((minThumbTop + thumbH) > viewHeight) {
            thumbH = viewHeight - minThumbTop;
        }

        if (thumbRect.top <= minThumbTop) {
            thumbRect.top = minThumbTop;
        }

        RectF adjustTrackRect = new RectF(trackRect.left + paddingLR, trackRect.top + paddingTB, trackRect.right - paddingLR,
                trackRect.bottom - paddingTB);

        // 画出竖形背景
        src = new Rect(0, 0, bgimg.getWidth(), bgimg.getHeight());
        canvas.drawBitmap(bgimg, src, adjustTrackRect, paint);

        // 画出竖形thumb
        RectF adjustThumbRect = new RectF(thumbRect.left + paddingLR, thumbRect.top, thumbRect.right - paddingLR, thumbRect.bottom - paddingTB);
        // Takes the bottom thumbH rows of the thumb bitmap, so the fill image is cut from its
        // bottom as the thumb grows.
        src = new Rect(0, thumbimg.getHeight() - (int) thumbH, thumbimg.getWidth(), thumbimg.getHeight());
        canvas.drawBitmap(thumbimg, src, adjustThumbRect, paint);

        // 画出竖形控制点
        RectF adjustPointRect = new RectF(pointRect.left, pointRect.top, pointRect.right, pointRect.bottom);
        src = new Rect(0, 0, pointer.getWidth(), pointer.getHeight());
        canvas.drawBitmap(pointer, src, adjustPointRect, paint);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event while enabled keeps the gesture's move and up events
        // coming here; when disabled, returning false lets them pass on.
        boolean res = true;
        if (!enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:                   // 手指移动
                curY = event.getY();
                float dy = curY - downY;
                // A pointer already past an edge is snapped back instead of moved this time, so
                // one move can overshoot by dy and the next event corrects it.
                if ((pointRect.top < 0) || (pointRect.bottom > viewHeight)) {
                    if (pointRect.top < 0) {
                        pointRect.top = 0;
                        pointRect.bottom = viewWidth;
                    } else if (pointRect.bottom > viewHeight) {
                        pointRect.bottom = viewHeight;
                        pointRect.top = viewHeight - viewWidth;
                    }
                } else {
                    pointRect.set(0, pointRect.top + dy, viewWidth, pointRect.bottom + dy);
                }
                // The thumb always follows the pointer, starting half a width above the pointer's
                // bottom and reaching the view bottom.
                thumbRect.set(0, pointRect.bottom - viewWidth / 2, viewWidth, viewHeight);

                lastY = prevY;
                // Resetting the start point makes the next dy relative to this event rather than
                // to the finger-down position.
                downY = curY;
                invalidate();

                if (zoomListener != null) {
                    // Clamping keeps the index in 0..maxZoom even while the pointer overshoots:
                    // top 0 gives maxZoom and top height-width gives 0. With height 300, width 30,
                    // maxZoom 10 and top 135, (1 - 135/270) * 10 = 5, truncated toward zero.
                    float top = pointRect.top;
                    if (top < 0) {
                        top = 0;
                    }
                    if (top > viewHeight - viewWidth) {
                        top = viewHeight - viewWidth;
                    }
                    int zoomIndex = (int) ((1 - (top / (viewHeight - viewWidth))) * maxZoom);
                    if (zoomIndex != lastZoomIndex) {
                        zoomListener.onModeSelected(zoomIndex);
                        lastZoomIndex = zoomIndex;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the same edge clamps as in onDraw are applied, so the pointer comes
                // to rest inside the view.
                if (thumbRect.bottom > (viewHeight + 5)) {
                    thumbRect.set(0, 0, viewWidth, viewHeight + 5);
                }

                if (pointRect.top < 0) {
                    pointRect.top = 0;
                    pointRect.bottom = viewWidth;
                } else if (pointRect.bottom > viewHeight) {
                    pointRect.bottom = viewHeight;
                    pointRect.top = viewHeight - viewWidth;
                }

                dragging = false;
                break;
            default:
                break;
        }

        return res;
    }
}
