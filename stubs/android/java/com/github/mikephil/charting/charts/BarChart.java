// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: a View drawing one bar per entry with its value above it and the x labels below, showing a
// window of at most setVisibleXRangeMaximum x units that moveViewTo scrolls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * This stub extends View and handles no touch input, so the view moves only through moveViewTo;
 * MPAndroidChart's BarChart also drags and zooms by touch by default.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private boolean fitBars;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewLeft = Float.NaN; // x at the left edge; NaN: the start of the data
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    /** Removes the data; the chart draws nothing until setData. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Whether the first and last bars are shown whole rather than cut at their middle. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Widest x range shown at once; wider data is scrolled with moveViewTo. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Draws the chart anew (shown at once, without animation). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Scrolls so that xValue is at the left edge, as far as the data reaches; all y values are always in view. */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // yValue and axis are ignored here; MPAndroidChart also centres the view on yValue within
        // that axis's range.
        viewLeft = xValue;
        invalidate();
    }

    private float dp(float value) {
        return value * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With null data this stub draws nothing, whereas MPAndroidChart writes its no-data text
        // in the middle of the view.
        if (data == null || data.getEntryCount() == 0)
            return;
        float half = fitBars ? data.getBarWidth() / 2 : 0;
        float minX = data.getXMin() - half, maxX = data.getXMax() + half;
        if (maxX <= minX) {
            minX -= 0.5f;
            maxX += 0.5f;
        }
        float span = Math.min(maxX - minX, visibleXRangeMaximum);
        float left = Float.isNaN(viewLeft) ? minX : Math.max(minX, Math.min(viewLeft, maxX - span));
        float right = left + span;
        float yMin = Math.min(0, data.getYMin()), yMax = Math.max(0, data.getYMax());
        if (yMax == yMin)
            yMax = yMin + 1;
        RectF c = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());

        // legend: a colour square and the label of each data set, along the bottom
        if (legend.isEnabled()) {
            paint.setTextSize(dp(legend.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            float x = c.left, size = paint.getTextSize();
            for (BarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, c.bottom - size, x + size, c.bottom, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x + size * 1.5f, c.bottom - paint.descent(), paint);
                x += size * 2.5f + paint.measureText(set.getLabel());
            }
            c.bottom -= size + dp(6);
        }

        // room for the values above the bars, the x labels below and the y labels beside
        float valueSize = 0;
        for (BarDataSet set : data.getDataSets())
            valueSize = Math.max(valueSize, dp(set.getValueTextSize()));
        c.top += valueSize + dp(4);
        float step = xAxis.getGranularity() * Math.max(1, (float) Math.ceil(span
                / (xAxis.getGranularity() * Math.max(1, xAxis.getLabelCount()))));
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        paint.setTextSize(dp(xAxis.getTextSize()));
        float labelHeight = paint.descent() - paint.ascent(), labelBand = 0;
        for (long k = (long) Math.ceil(left / step); xLabels && k * step <= right; k++)
            labelBand = Math.max(labelBand, extent(paint.measureText(label(k * step)), labelHeight, angle));
        c.bottom -= labelBand + (xLabels ? dp(4) : 0);
        int ticks = Math.max(2, axisLeft.getLabelCount());
        c.left += yLabelWidth(axisLeft, yMin, yMax, ticks);
        c.right -= yLabelWidth(axisRight, yMin, yMax, Math.max(2, axisRight.getLabelCount()));
        float fx = c.width() / span, fy = c.height() / (yMax - yMin);

        // y axes: grid lines, axis line, labels
        paint.setStrokeWidth(dp(1));
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled())
                continue;
            boolean onLeft = axis == axisLeft;
            float edge = onLeft ? c.left : c.right;
            int n = Math.max(2, axis.getLabelCount());
            paint.setTextSize(dp(axis.getTextSize()));
            paint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int i = 0; i < n; i++) {
                float v = yMin + (yMax - yMin) * i / (n - 1), y = c.bottom - (v - yMin) * fy;
                paint.setColor(Color.LTGRAY);
                if (axis.isDrawGridLinesEnabled())
                    canvas.drawLine(c.left, y, c.right, y, paint);
                paint.setColor(Color.DKGRAY);
                if (axis.isDrawLabelsEnabled())
                    canvas.drawText(axis.getValueFormatter().getFormattedValue(v), edge + (onLeft ? -dp(3) : dp(3)),
                            y - (paint.ascent() + paint.descent()) / 2, paint);
            }
            if (axis.isDrawAxisLineEnabled())
                canvas.drawLine(edge, c.top, edge, c.bottom, paint);
        }

        // x axis: grid lines, axis line, labels (each starting at the axis, turned by the rotation angle)
        if (xAxis.isEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (long k = (long) Math.ceil(left / step); k * step <= right; k++) {
                float x = c.left + (k * step - left) * fx;
                paint.setColor(Color.LTGRAY);
                if (xAxis.isDrawGridLinesEnabled())
                    canvas.drawLine(x, c.top, x, c.bottom, paint);
                paint.setColor(Color.DKGRAY);
                if (!xAxis.isDrawLabelsEnabled())
                    continue;
                String text = label(k * step);
                canvas.save();
                canvas.translate(x, c.bottom + dp(4) + extent(paint.measureText(text), labelHeight, angle) / 2);
                canvas.rotate(xAxis.getLabelRotationAngle());
                canvas.drawText(text, 0, -(paint.ascent() + paint.descent()) / 2, paint);
                canvas.restore();
            }
            if (xAxis.isDrawAxisLineEnabled())
                canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
        }

        // bars, each with its value above it (below it when negative)
        canvas.save();
        canvas.clipRect(c.left, getPaddingTop(), c.right, c.bottom);
        float zero = c.bottom - (0 - yMin) * fy, barHalf = data.getBarWidth() / 2 * fx;
        for (BarDataSet set : data.getDataSets()) {
            paint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                float x = c.left + (e.getX() - left) * fx, top = zero - e.getY() * fy;
                if (x + barHalf <= c.left + 0.5f || x - barHalf >= c.right - 0.5f)
                    continue;
                RectF bar = new RectF(x - barHalf, Math.min(top, zero), x + barHalf, Math.max(top, zero));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (set.getBarBorderWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(bar, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                paint.setColor(Color.BLACK);
                if (e.getX() >= left && e.getX() <= right)
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x,
                            e.getY() >= 0 ? bar.top - dp(2) - paint.descent() : bar.bottom + dp(2) - paint.ascent(), paint);
            }
        }
        canvas.restore();

        if (description.isEnabled() && description.getText() != null) {
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(description.getText(), c.right - dp(2), c.bottom - dp(2) - paint.descent(), paint);
        }
    }

    private String label(float x) {
        return xAxis.getValueFormatter().getFormattedValue(x);
    }

    /** Height a label of this width and height takes once turned by angle. */
    private static float extent(float width, float height, double angle) {
        return (float) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
    }

    private float yLabelWidth(YAxis axis, float yMin, float yMax, int n) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled())
            return 0;
        paint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (int i = 0; i < n; i++)
            width = Math.max(width, paint.measureText(
                    axis.getValueFormatter().getFormattedValue(yMin + (yMax - yMin) * i / (n - 1))));
        return width + dp(6);
    }
}
