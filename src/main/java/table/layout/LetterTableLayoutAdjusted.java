/*
 * Letter layout that reports itself as wide and adds a second set of row cells anchored to the
 * header end.
 */
package table.layout;

public class LetterTableLayoutAdjusted extends LetterTableLayout{

    public LetterTableLayoutAdjusted(int var, boolean second, boolean footer, boolean divider, boolean compactVersion, boolean bord, FontSpec.Script scr) {
        super(var, second, footer, divider, compactVersion, bord, scr);


        cellGrid.continuationTop = cellGrid.headerEnd.yPos;
        columnMetrics.titleY = cellGrid.continuationTop - (1.5f *columnMetrics.rowHeight);
        columnMetrics.headerY = cellGrid.continuationTop - (0.5f *columnMetrics.rowHeight);
        // Must run after titleY and headerY are set, since it reads both.
        positionBottomRow();

    }
    @Override
    public boolean isWideLayout() {
        return true;
    }
}
