// Stands in for magicindicator's LinePagerIndicator: a rounded line under the selected title, sliding with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode;
    private float lineWidth, lineHeight, roundRadius, offset;
    private View current, next;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    @Override
    public void onScroll(View current, View next, float offset) {
        this.current = current;
        this.next = next;
        this.offset = offset;
        invalidate();
    }

    /**
     * Every mode but MODE_WRAP_CONTENT uses lineWidth here. So the default mode 0, which in
     * magicindicator is MODE_MATCH_EDGE and spans the whole title, draws a fixed-width line in
     * this stub.
     */
    private float width(View v) {
        return mode == MODE_WRAP_CONTENT && v instanceof TextView
                ? ((TextView) v).getPaint().measureText(((TextView) v).getText().toString()) : lineWidth;
    }

    private float left(View v) {
        return v.getLeft() + (v.getWidth() - width(v)) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (current == null) return;
        float l = left(current), r = l + width(current);
        if (next != null) {
            l += (left(next) - l) * offset;
            r += (left(next) + width(next) - r) * offset;
        }
        rect.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
