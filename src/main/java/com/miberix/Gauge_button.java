package com.miberix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Кнопка главного экрана: надпись в рамке цветами текущей схемы (ColorPickerActivity).
 * Надпись берётся из android:text разметки. flash() подсвечивает кнопку при нажатии,
 * GaugeResetTask снимает подсветку; requestRedraw() перерисовывает после смены схемы.
 */
public final class Gauge_button extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    // длительность подсветки при нажатии, мс
    private static final long FLASH_TIME = 200;

    // нажата (подсвечена)
    public boolean pressed = false;
    // перестроить изображение при следующей отрисовке
    public boolean needsRebuild = true;

    private String label = "";
    private Bitmap layerBitmap;
    private Paint layerPaint;
    private Paint framePaint;
    private Paint fillPaint;
    private Paint textPaint;

    Context context;

    public Gauge_button(Context _context) {
        super(_context);
        context = _context;
        setup(null);
    }

    public Gauge_button(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        context = _context;
        setup(attrs);
    }

    public Gauge_button(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        context = _context;
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        if (attrs != null) {
            // надпись: ссылка на строку или сам текст
            int resId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (resId != 0) {
                label = getContext().getString(resId);
            } else {
                String text = attrs.getAttributeValue(ANDROID_NS, "text");
                if (text != null) label = text;
            }
        }
        setClickable(true);
        createPaints();
    }

    private void createPaints() {
        layerPaint = new Paint();
        layerPaint.setFilterBitmap(true);

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
    }

    public String getLabel() {
        return label;
    }

    /**
     * Подсветить кнопку на короткое время (отклик на нажатие).
     */
    public void flash() {
        pressed = true;
        needsRebuild = true;
        invalidate();
        removeCallbacks(resetTask);
        postDelayed(resetTask, FLASH_TIME);
    }

    private final Runnable resetTask = new GaugeResetTask(this);

    /**
     * Перерисовать с текущими цветами схемы.
     */
    public void requestRedraw() {
        needsRebuild = true;
        invalidate();
    }

    private void rebuildLayer() {
        if (layerBitmap != null) {
            layerBitmap.recycle();
            layerBitmap = null;
        }
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layerBitmap);

        // цвета схемы: 0 - кнопки, 1 - фон, 2 - текст
        int buttonColor = 0xff000000 | ColorPickerActivity.savedColor0;
        int backColor = 0xff000000 | ColorPickerActivity.savedColor1;
        int textColor = 0xff000000 | ColorPickerActivity.savedColor2;

        float stroke = Math.max(2f, Math.min(w, h) * 0.03f);
        float radius = Math.min(w, h) * 0.12f;
        RectF rect = new RectF(stroke, stroke, w - stroke, h - stroke);

        if (pressed) {
            fillPaint.setColor(buttonColor);
        } else {
            // полупрозрачный фон схемы
            fillPaint.setColor((backColor & 0x00ffffff) | 0x60000000);
        }
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        framePaint.setColor(buttonColor);
        framePaint.setStrokeWidth(stroke);
        canvas.drawRoundRect(rect, radius, radius, framePaint);

        drawLabel(canvas, w, h, textColor);
    }

    private void drawLabel(Canvas canvas, int w, int h, int color) {
        if (label.length() == 0) return;
        String[] lines = label.split("\n");
        textPaint.setColor(color);

        // размер шрифта: не выше 30% высоты на строку и не шире 85% кнопки
        float size = h * 0.3f / lines.length;
        textPaint.setTextSize(size);
        float widest = 0;
        for (String line : lines) widest = Math.max(widest, textPaint.measureText(line));
        if (widest > w * 0.85f) {
            size = size * (w * 0.85f) / widest;
            textPaint.setTextSize(size);
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float top = (h - lineHeight * lines.length) / 2f - fm.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], w / 2f, top + i * lineHeight, textPaint);
        }
    }

    private int getPreferredSize() {
        return 300;
    }

    private int measureSize(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        }
        return getPreferredSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = measureSize(MeasureSpec.getMode(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        final int height = measureSize(MeasureSpec.getMode(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsRebuild || layerBitmap == null) {
            rebuildLayer();
            needsRebuild = false;
        }
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, 0, 0, layerPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        needsRebuild = true;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle)state;
        state = bundle.getParcelable("superState");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", parcelable);
        return bundle;
    }
}
