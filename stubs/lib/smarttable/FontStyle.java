package smarttable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/** Part of the SmartTable stand-in: a text size in sp and a colour, put on a paint. */
public class FontStyle {
    private final float textSizePx;
    private final int textColor;

    FontStyle() {
        this.textSizePx = 36;
        this.textColor = Color.BLACK;
    }

    public FontStyle(Context context, int sp, int textColor) {
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        this.textColor = textColor;
    }

    float textSizePx() {
        return textSizePx;
    }

    public void fillPaint(Paint paint) {
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
    }
}
