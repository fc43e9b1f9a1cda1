package smarttable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Part of the SmartTable stand-in: draws behind a content cell of row {@code row}. */
public interface ICellBackgroundFormat {
    void drawBackground(Canvas canvas, Rect rect, int row, Paint paint);
}
