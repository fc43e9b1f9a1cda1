/*
 * Lays out every record at once, without scrolling: onMeasure asks for one row per record plus a
 * title row, and onDraw splits the width evenly, so 3 columns on a 1000-px view get 333 px each,
 * leaving 1 px blank; cell text is read by reflection and is not clipped to its cell.
 */
package smarttable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SmartTable library, which no registry here serves: a plain table view. Its
 * columns are the fields of the rows' class, titled by the field names; {@link #getConfig} holds
 * the sizes, fonts and backgrounds it draws with.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = Collections.emptyList();

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setData(List<T> data) {
        this.data = data;
        requestLayout();
        invalidate();
    }

    private List<Field> columns() {
        List<Field> fields = new ArrayList<>();
        if (!data.isEmpty()) {
            for (Field field : data.get(0).getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private int rowHeight() {
        return (int) (config.contentStyle.textSizePx() + 2 * config.verticalPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(config.minTableWidth, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(data.isEmpty() ? 0 : rowHeight() * (data.size() + 1) + config.columnTitleVerticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Field> columns = columns();
        if (columns.isEmpty()) {
            return;
        }
        int columnWidth = getWidth() / columns.size();
        int height = rowHeight();
        int titleHeight = height + config.columnTitleVerticalPadding;
        if (config.columnTitleBackground != null) {
            config.columnTitleBackground.drawBackground(canvas, new Rect(0, 0, getWidth(), titleHeight), paint);
        }
        config.columnTitleStyle.fillPaint(paint);
        for (int c = 0; c < columns.size(); c++) {
            canvas.drawText(columns.get(c).getName(), c * columnWidth, titleHeight - config.verticalPadding, paint);
        }
        for (int r = 0; r < data.size(); r++) {
            int top = titleHeight + r * height;
            for (int c = 0; c < columns.size(); c++) {
                Rect cell = new Rect(c * columnWidth, top, (c + 1) * columnWidth, top + height);
                if (config.contentCellBackgroundFormat != null) {
                    config.contentCellBackgroundFormat.drawBackground(canvas, cell, r, paint);
                }
                config.contentStyle.fillPaint(paint);
                try {
                    canvas.drawText(String.valueOf(columns.get(c).get(data.get(r))), cell.left, cell.bottom - config.verticalPadding, paint);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
