/*
 * Places the cells of an A4 portrait table the same way as the Letter layout: flag-driven column
 * widths, variant-shifted header and footer anchors, and positionTopRow for the first text row. It
 * differs in placing the wide header column at x 410, starting data rows one 15-point step
 * earlier, and using a terms width of 455.
 */
package table.layout;

import com.pdfjet.A4;
import com.pdfjet.Page;

import font.metrics.PdfTable;

import java.util.List;

/*
        PORTRAIT
         */
public class PortraitTableLayout extends TableLayout{
    private float topOffset;
    private float shiftOffset;

    public PortraitTableLayout(int var, boolean second, boolean footer, boolean divider, boolean compactVersion, boolean bord, FontSpec.Script scr) {
        super(A4.PORTRAIT, var, second, footer, divider, compactVersion,bord, scr);
        hasSecondary = second;

        loadFonts();

        // All three width sets total 480 points, putting the right edge at 550; their counts of
        // six, four and five match columnCount().
        float [] colWidths = hasSecondary && hasFooter ? new float [] { 230f, 50f, 50f, 50f, 50f, 50f } : !hasSecondary&&!hasFooter ? new float[]{300f,  60f,60f,60f} : new float[] { 240f, 60f, 60f, 60f, 60f};
        columnMetrics = new ColumnMetrics(new Point(70f, 347f), 310f, 222f, colWidths, 11.56f);

        topOffset = 0f;
        shiftOffset = 0f;

        // Variant 0 lowers the middle header block and the left-column lines by 70 points; variant
        // 1 lowers the right-hand anchors by 40.
        if (var==0) topOffset = 70f;
        if (var==1) shiftOffset=40f;

        Point cellHeaderLeft = var==1?new Point(550f, 38f ): new Point(70f, 38f);
        Point cellHeaderRight = new Point(500f,90f+shiftOffset);
        Point cellHeaderMid = new Point(70f,80f+topOffset);
        Point cellHeaderMidAlt = new Point(380f,130f+shiftOffset);
        Point cellHeaderEnd = new Point(380f,170f+shiftOffset);

        Point cellFooterRight = new Point(500f, 170.0f+shiftOffset  );
        Point cellFooterLeft = new Point(380f, 200.0f+shiftOffset );
        Point cellFooterMid = new Point(500f , 200.0f+shiftOffset);
        // Placed 13 points below the second entry of A4.PORTRAIT.
        Point cellSummary = new Point(70f, pageSize[1] - 13f );
        // Positional arguments put the right-side locals into the grid's headerLeft and footerLeft
        // fields.
        cellGrid = new CellGrid(cellHeaderRight, cellHeaderLeft,cellHeaderMid, cellHeaderMidAlt, cellHeaderEnd, cellFooterRight, cellFooterLeft, cellFooterMid, cellSummary, 455f);
        positionTopRow();
    }
    @Override
    public Point rowLabelPoint(int row, int column) {
        // Example: variant 0, row 3 gives y 70 + 95 + 42 = 207.
        return new Point(70f, topOffset+95f + (row*14));
    }

    @Override
    public Point customerLinePoint(int row, int column) {
        return new Point(70f, topOffset+180f + (row*14));
    }

    @Override
    public Point headerPoint(boolean wide, int column, float base) {
        return new Point(wide?410f:500f, base + (column * 30));
    }

    @Override
    public Point footerPoint(boolean wide, int column, int base) {
        return new Point(wide?370f:500f, 680 + (column * 30));
    }


    @Override
    public Point dataPoint(boolean wide, int column, float base, float bottom) {
        // Column 0 sits 15 points before base, so column 1 lands exactly on base.
        return new Point(wide?70f:Math.max(140f, bottom + 70f),base - 15f + (column * 15));
    }

    @Override
    public PdfTable buildPage(Page p, List horizLines, float pageTop, float pageHeight) throws Exception {
        float tableHeight = p.getHeight() - pageHeight;
        PdfTable template = new PdfTable();
        template.setData(horizLines, 0);
        template.setPosition(columnMetrics.origin.xPos, pageTop);
        template.setBottomMargin(tableHeight);
        for (int n = 0; n < columnCount(); n++) {
            template.setColumnWidth(n, columnMetrics.widths[n]);
        }
        template.wrapAroundCellText();
        template.mergeBorders();
        return template;
    }

    @Override
    public float rowTop(int row) {
        // Reads cellGrid.totalsPoint, which the CellGrid constructor leaves unset, so it has to be
        // assigned before either row method runs; row 2 gives a top 60 and a bottom 30 less than
        // its y.
        return cellGrid.totalsPoint.yPos - (row*30);
    }

    @Override
    public float rowBottom(int row) {
        return cellGrid.totalsPoint.yPos - (row*15);
    }

}
