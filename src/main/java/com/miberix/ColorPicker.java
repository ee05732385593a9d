package com.miberix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Выбор цвета: кольцо - оттенок, квадрат внутри кольца - насыщенность (по горизонтали)
// и яркость (по вертикали). Внизу слева - исходный цвет, внизу справа - выбранный.
public class ColorPicker extends View {

    private static final int[] HUE_COLORS = new int[] {
        0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };

    private static final int AREA_NONE = 0;
    private static final int AREA_RING = 1;
    private static final int AREA_SQUARE = 2;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint squarePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // текущий цвет в HSV и его прозрачность
    private final float[] hsv = new float[] {0f, 0f, 1f};
    private int alpha = 0xFF;
    // цвет, с которым экран был открыт
    private int originalColor = 0xFF000000;

    private float centerX, centerY;
    private float ringOuter, ringInner;
    private float squareLeft, squareTop, squareSize;
    private float swatchRadius;

    private int touchArea = AREA_NONE;

    public ColorPicker(Context context) {
        super(context);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f);
        markerPaint.setColor(Color.WHITE);
        swatchPaint.setStyle(Paint.Style.FILL);
    }

    // flag == 1: цвет становится и исходным (показывается внизу слева)
    public void setColor(int color, int flag) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        if (flag == 1) originalColor = color;
        updateSquareShader();
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) height = width;
        size = Math.min(width, height);
        if (size <= 0) size = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        centerX = w / 2f;
        centerY = h / 2f;
        ringOuter = size / 2f * 0.82f;
        float ringWidth = size * 0.09f;
        ringInner = ringOuter - ringWidth;
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setShader(new SweepGradient(centerX, centerY, HUE_COLORS, null));
        squareSize = (float) ((ringInner - ringWidth * 0.3f) * Math.sqrt(2.0));
        squareLeft = centerX - squareSize / 2f;
        squareTop = centerY - squareSize / 2f;
        swatchRadius = size * 0.07f;
        shadePaint.setShader(new LinearGradient(0, squareTop, 0, squareTop + squareSize,
                0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
        updateSquareShader();
    }

    private void updateSquareShader() {
        if (squareSize <= 0) return;
        int pure = Color.HSVToColor(new float[] {hsv[0], 1f, 1f});
        squarePaint.setShader(new LinearGradient(squareLeft, 0, squareLeft + squareSize, 0,
                0xFFFFFFFF, pure, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ringRadius = (ringOuter + ringInner) / 2f;
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

        canvas.drawRect(squareLeft, squareTop, squareLeft + squareSize, squareTop + squareSize, squarePaint);
        canvas.drawRect(squareLeft, squareTop, squareLeft + squareSize, squareTop + squareSize, shadePaint);

        // метка оттенка на кольце
        double angle = Math.toRadians(hsv[0]);
        float hx = centerX + (float) (ringRadius * Math.cos(angle));
        float hy = centerY + (float) (ringRadius * Math.sin(angle));
        canvas.drawCircle(hx, hy, (ringOuter - ringInner) / 2f, markerPaint);

        // метка насыщенности и яркости в квадрате
        float sx = squareLeft + hsv[1] * squareSize;
        float sy = squareTop + (1f - hsv[2]) * squareSize;
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(sx, sy, swatchRadius / 3f, markerPaint);
        markerPaint.setColor(Color.WHITE);

        // исходный и выбранный цвет
        float bottom = getHeight() - swatchRadius - 2f;
        swatchPaint.setColor(0xFF000000 | originalColor);
        canvas.drawCircle(swatchRadius + 2f, bottom, swatchRadius, swatchPaint);
        swatchPaint.setColor(0xFF000000 | getColor());
        canvas.drawCircle(getWidth() - swatchRadius - 2f, bottom, swatchRadius, swatchPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dx = x - centerX;
                float dy = y - centerY;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d >= ringInner - 4f && d <= ringOuter + 12f) {
                    touchArea = AREA_RING;
                } else if (x >= squareLeft && x <= squareLeft + squareSize
                        && y >= squareTop && y <= squareTop + squareSize) {
                    touchArea = AREA_SQUARE;
                } else {
                    touchArea = AREA_NONE;
                    return false;
                }
                track(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                track(x, y);
                touchArea = AREA_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void track(float x, float y) {
        if (touchArea == AREA_RING) {
            float hue = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
            if (hue < 0) hue += 360f;
            hsv[0] = hue;
            updateSquareShader();
            invalidate();
        } else if (touchArea == AREA_SQUARE) {
            float s = (x - squareLeft) / squareSize;
            float v = 1f - (y - squareTop) / squareSize;
            hsv[1] = Math.max(0f, Math.min(1f, s));
            hsv[2] = Math.max(0f, Math.min(1f, v));
            invalidate();
        }
    }
}
