package com.miberix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Отметка выбора в строке списка параметров (param_name_pic): кольцо,
 * у выбранной строки с точкой внутри, цветами текущей схемы.
 */
public final class Gauge_rb extends View implements Checkable {

    private boolean checked = false;
    private Paint ringPaint;
    private Paint dotPaint;

    public Gauge_rb(Context _context) {
        super(_context);
        setup();
    }

    public Gauge_rb(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        setup();
    }

    public Gauge_rb(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        setup();
    }

    private void setup() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private int getPreferredSize() {
        // 32 dp
        return (int) (32 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = getPreferredSize();
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(1.5f, size * 0.08f);
        float radius = size * 0.35f;

        // цвета схемы: 0 - кнопки (отметка), 2 - текст (кольцо)
        ringPaint.setColor(0xff000000 | ColorPickerActivity.savedColor2);
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, ringPaint);

        if (checked) {
            dotPaint.setColor(0xff000000 | ColorPickerActivity.savedColor0);
            canvas.drawCircle(cx, cy, radius * 0.6f, dotPaint);
        }
    }
}
