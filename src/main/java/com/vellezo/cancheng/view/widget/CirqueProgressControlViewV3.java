/*
 * Draws a dashed half-ring across the bottom edge of the view, with a coloured arc starting from
 * its left end that shows progress out of max, and a sun or moon thumb at the arc's end.
 * onSizeChanged sets the centre and radius that onDraw reads, so drawing relies on a layout pass
 * having run first. setProgress clamps the value and posts an animation to the UI thread that
 * counts progress up from zero and redraws on each frame. Helpers map a point to an angle and a
 * progress value, test whether it lies in a band around the ring, and report changes to an
 * optional listener.
 */
package com.vellezo.cancheng.view.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.utils.DisplayUtil;

public class CirqueProgressControlViewV3 extends View {
    /**
     * 画笔对象
     */
    private Paint paint = new Paint();
    /**
     * 环的颜色
     */
    private int roundColor;

    /**
     * 进度的颜色
     */
    private int roundProgressColor;
    /**
     * 字体的颜色
     */
    private int textColor;

    /**
     * 字体 的大小
     */
    private float textSize;
    /**
     * 最大值
     */
    private int max;
    /**
     * 进度值
     */
    private int progress;
    /**
     * 圆环的宽度
     */
    private float roundWidth;

    private float pointRadius;
    /**
     * Stroke width set on the shared paint after both arcs are drawn.
     */
    private float pointWidth;

    /**
     * Read once from the CirqueView dayType attribute; when 0 it also forces a fixed 52-pixel
     * thumb half size.
     */
    private int dayType;
    /**
     * Centre of the ring (horizontal middle, bottom edge) and its radius in pixels, all 0 until
     * onSizeChanged runs.
     */
    private int centerX;
    private int centerY;
    private int radius;

    private Drawable mDragDrawable;

    private int paddingOuterThumb;//有效的拖动圆环的范围。

    private boolean downOnArc = false;

    public CirqueProgressControlViewV3(Context context) {
        this(context, null);
    }

    public CirqueProgressControlViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirqueProgressControlViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        @SuppressLint("Recycle")
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CirqueView, defStyleAttr, 0);
        // dayType decides the thumb icon; 0 selects the sun icon, anything else the moon.
        dayType = attributes.getInteger(R.styleable.CirqueView_dayType, 0);
        roundColor = Color.parseColor("#cccecc");
        roundProgressColor = Color.parseColor("#FFEB3B");
        roundWidth = 5;

        textColor = 0XFF00FF00;
        textSize = 30;

        max = 100;

        pointRadius = 3;
        pointWidth = 2;

        if (dayType == 0) {
            //白天
            mDragDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_sun);
        } else {
            //夜晚。
            mDragDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_moon);
        }

        // Half the icon's intrinsic size, enlarged by half: a 40-pixel icon gives 40 / 2 = 20,
        // times 1.5 = 30, with the integer division done before the scaling.
        int halfHeightThumb = (int) ((mDragDrawable.getIntrinsicHeight() / 2) * 1.5);
        int halfWidthThumb = (int) ((mDragDrawable.getIntrinsicWidth() / 2) * 1.5);

        // The sun icon ignores its intrinsic size and gets a 104 by 104 box.
        if (dayType == 0) {
            halfHeightThumb = 52;
            halfWidthThumb = 52;
        }

        // Bounds are centred on the origin, so onDraw only has to translate the canvas to a point
        // to centre the icon on it.
        mDragDrawable.setBounds(-halfWidthThumb, -halfHeightThumb, halfWidthThumb, halfHeightThumb);
        // The thumb's half height sets both how far the ring is inset from the view edges and how
        // wide the touch band is.
        paddingOuterThumb = halfHeightThumb;
    }

    @SuppressLint({"DrawAllocation", "SourceLockedOrientationActivity"})
    @Override
    public void onDraw(Canvas canvas) {

        // Bounding box of the full circle; only its upper half is drawn, because both arcs start
        // at 180 degrees, the left end.
        RectF roundRect = new RectF(centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius);

        // 设置环形的颜色
        paint.setColor(roundColor);
        // 设置空心
        paint.setStyle(Paint.Style.STROKE);
        // 设置圆环的宽度
        paint.setStrokeWidth(roundWidth);
        // 消除锯齿
        paint.setAntiAlias(true);
        //设置虚线。
        float pathFirst = 10;
        // Dashes and gaps of 10 units each, shared by the background and progress arcs.
        float[] intervals = {pathFirst, pathFirst};

        PathEffect pathEffect = new DashPathEffect(intervals, 0.0f);
        paint.setPathEffect(pathEffect);
        // 绘制圆如果里面不填写值,就表示隐藏该扇形
        canvas.drawArc(roundRect, 180, 180, false, paint);
        // Same stroke and dash effect with phase 0, so the progress dashes line up with the
        // background ones. The sweep is progress * 180 / max in integer degrees: 50 of 100 gives
        // 90, ending at the top.
        paint.setColor(roundProgressColor);
        // centerX, centerY为圆心坐标, radius为半径
        canvas.drawArc(roundRect, 180, progress * 180 / max, false, paint);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        // 设置字体大小
        paint.setTextSize(textSize);
        String mTime = getTimeText(progress);
        // 字体宽度
        paint.measureText(mTime);

        // 设置字体画笔属性
        paint.setStrokeWidth(pointWidth);

        // 画弧的尾端坐标（side：侧面）
        DisplayUtil.calcArcEndPointXY(centerX, centerY, radius,
                0, 270);
        // Thumb point computed by DisplayUtil from the centre, radius, the same integer sweep as
        // the progress arc, and a 180 start.
        PointF firstPoint = DisplayUtil.calcArcEndPointXY(centerX, centerY, radius,
                progress * 180 / max, 180);
        // Save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(firstPoint.x, firstPoint.y);
        //绘制拖动图标。
        mDragDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Hands every event to View's default handling; updateArc and isTouchArc are not invoked from
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The centre sits on the bottom edge, so the upper half-ring fills the view.
        centerX = w / 2;
        centerY = h;
        // Leaves room for half the stroke and the thumb: a 600 by 400 view with the sun icon gives
        // 300 - 2.5 - 52 = 245.5, truncated to 245.
        radius = (int) (Math.min(centerX, centerY) - (roundWidth / 2) - paddingOuterThumb);
        // The band spans 1.5 thumb half-heights each side of the radius; with radius 245 and
        // padding 52 that is 245 - 78 = 167 to 245 + 78 = 323.
        float floatMinRadius = radius - (paddingOuterThumb * 1.5f);

        minValidateTouchArcRadius = (int) floatMinRadius;

        float floatMaxRadius = radius + (paddingOuterThumb * 1.5f);
        maxValidateTouchArcRadius = (int) floatMaxRadius;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void updateArc(int x, int y) {
        // The angle is measured about the point (width / 2, height / 2).
        int dx = x - getWidth() / 2;
        int dy = y - getHeight() / 2;
        // atan2 / PI lies in (-1, 1]; adding 2 and taking % 2 gives [0, 2), then adding 0.5 and
        // wrapping turns straight up into 0. Straight right gives 0, then 0.5, so progress = 0.5 *
        // 100 / 2 = 25; straight down gives 50 and straight left 75.
        double alpha = ((2 + Math.atan2(dy, dx) / Math.PI) % 2 + 0.5) % 2;
        // The cast truncates, and progress is written directly, without the clamping or animation
        // of setProgress.
        progress = (int) (alpha * max / 2);
        if (null != changeListener)
            changeListener.onProgressChange(max, progress);
        invalidate();
    }

    private int minValidateTouchArcRadius = 0;
    private int maxValidateTouchArcRadius = 0;

    /**
     * Ends of the band are included; both bounds are 0 before the first layout, so only the exact
     * middle passes then.
     */
    private boolean isTouchArc(int x, int y) {
        double hypot = getTouchRadius(x, y);
        return hypot >= minValidateTouchArcRadius && hypot <= maxValidateTouchArcRadius;
    }

    private double getTouchRadius(int x, int y) {
        return Math.hypot(x - getWidth() / 2, y - getHeight() / 2);
    }

    /**
     * Formats seconds as two-digit minutes and seconds, e.g. 75 gives 01:15; minutes are not
     * capped, so 6000 gives 100:00.
     */
    private String getTimeText(int newSecond) {
        int min = newSecond / 60;
        int second = newSecond % 60;
        String minStr = min < 10 ? "0" + min : "" + min;
        String secondStr = second < 10 ? "0" + second : "" + second;
        return minStr + ":" + secondStr;
    }

    public interface OnProgressChangeListener {
        /**
         * 表示进度改变。
         *
         * @param max      最大时间
         * @param progress 当前的时间
         */
        void onProgressChange(int max, int progress);

        void onProgressChangeEnd(int max, int progress);
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max 最大值
     */
    public synchronized void setMax(int max) {
        // Zero is accepted, and the current progress is neither re-clamped nor redrawn.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return 当前进度
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 当前进度
     */
    public synchronized void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: -5 becomes 0, and 150 with max 100
        // becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        // After the clamping above this always holds, so every call starts a new animation. It
        // starts on the UI thread, whichever thread calls.
        if (progress <= max) {
            //没超出范围才触发更新
            final int target = progress;
            // target is a final copy because the anonymous Runnable can only capture effectively
            // final locals, and progress was reassigned above.
            post(new Runnable() {
                @Override
                public void run() {
                    startAnim(target);
                }
            });
        }

    }

    private ValueAnimator valueAnim;

    private void startAnim(float vaule) {
        // Each animation runs from 0, so the arc is always redrawn sweeping up from the start and
        // never from the current progress. A running one is cancelled, so the newest value wins.
        if (valueAnim != null) {
            valueAnim.cancel();
        }
        // Animates a float over 1.5 seconds with ease-in and ease-out; progress is rounded on each
        // frame, so a target of 80 ends at exactly 80.
        valueAnim = ValueAnimator.ofFloat(0, vaule);
        valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnim.setDuration(1500);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Written straight to the field, so changeListener is not notified while the
                // animation runs.
                progress = Math.round(value);
                postInvalidate();
            }
        });
        valueAnim.start();
    }

    /**
     * 获取进度圆环的颜色
     */
    public int getCricleColor() {
        return roundColor;
    }

    /**
     * 设置进度圆环的颜色
     */
    public void setCricleColor(int cricleColor) {
        // The colour and width setters only store the value, which appears at the next onDraw.
        this.roundColor = cricleColor;
    }

    /**
     * 获取进度圆环进度的颜色
     */
    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    /**
     * 设置进度圆环进度的颜色
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    /**
     * 获取圆环的宽度
     */
    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * 设置圆环的宽度
     */
    public void setRoundWidth(float roundWidth) {
        // The radius derived from this width in onSizeChanged is not recomputed until the size
        // changes again.
        this.roundWidth = roundWidth;
    }

    /**
     * Optional; while it is null, the progress changes made in updateArc go unreported.
     */
    private OnProgressChangeListener changeListener;

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
