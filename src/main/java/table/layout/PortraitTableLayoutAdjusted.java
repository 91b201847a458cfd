/*
 * A4 layout that reports itself as wide and places a second set of row cells just before the
 * header-end anchor.
 */
package table.layout;

/*
        PORTRAIT
         */
public class PortraitTableLayoutAdjusted extends PortraitTableLayout{

    public PortraitTableLayoutAdjusted(int var, boolean second, boolean footer, boolean divider, boolean compactVersion, boolean bord, FontSpec.Script scr) {
        super(var, second, footer, divider, compactVersion, bord, scr);


        // With variant 1 this is 210, giving titleY 192.66 and headerY 204.22.
        cellGrid.continuationTop = cellGrid.headerEnd.yPos;
        columnMetrics.titleY = cellGrid.continuationTop - (1.5f *columnMetrics.rowHeight);
        columnMetrics.headerY = cellGrid.continuationTop - (0.5f *columnMetrics.rowHeight);
        positionBottomRow();
    }

    @Override
    public boolean isWideLayout() {
        return true;
    }
}
