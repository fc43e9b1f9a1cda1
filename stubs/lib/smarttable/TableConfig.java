/*
 * Plain package-visible fields that SmartTable reads while measuring and drawing; every setter
 * returns this for chaining, and a background format left null is simply not drawn.
 */
package smarttable;

/** Part of the SmartTable stand-in: how the table is sized and drawn. */
public class TableConfig {
    int minTableWidth;
    boolean showXSequence = true;
    boolean showYSequence = true;
    int columnTitleVerticalPadding;
    int verticalPadding;
    FontStyle columnTitleStyle = new FontStyle();
    FontStyle contentStyle = new FontStyle();
    ICellBackgroundFormat contentCellBackgroundFormat;
    IBackgroundFormat columnTitleBackground;

    public TableConfig setMinTableWidth(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        return this;
    }

    /** The stand-in draws no column letters or row numbers; the flags are kept. */
    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setColumnTitleVerticalPadding(int padding) {
        this.columnTitleVerticalPadding = padding;
        return this;
    }

    public TableConfig setVerticalPadding(int padding) {
        this.verticalPadding = padding;
        return this;
    }

    public TableConfig setColumnTitleStyle(FontStyle style) {
        this.columnTitleStyle = style;
        return this;
    }

    public TableConfig setContentStyle(FontStyle style) {
        this.contentStyle = style;
        return this;
    }

    public TableConfig setContentCellBackgroundFormat(ICellBackgroundFormat format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }

    public TableConfig setColumnTitleBackground(IBackgroundFormat format) {
        this.columnTitleBackground = format;
        return this;
    }
}
