package smarttable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Part of the SmartTable stand-in: draws behind the column titles. */
public interface IBackgroundFormat {
    void drawBackground(Canvas canvas, Rect rect, Paint paint);
}
