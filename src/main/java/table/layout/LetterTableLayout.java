/*
 * Places the cells of a US Letter portrait table. Column widths depend on the secondary and footer
 * flags, header and footer anchor points move with the variant, and positionTopRow then fixes the
 * first text row from those widths. buildPage turns the metrics into a PdfTable, and rowTop and
 * rowBottom measure rows from the grid's totals point.
 */
package table.layout;

import com.pdfjet.Letter;
import com.pdfjet.Page;

import font.metrics.PdfTable;

import java.util.List;

public class LetterTableLayout extends TableLayout{
    private float topOffset;
    private float shiftOffset;

    public LetterTableLayout(int var, boolean second, boolean footer, boolean divider, boolean compactVersion, boolean bord, FontSpec.Script scr) {
        super(Letter.PORTRAIT, var, second, footer, divider, compactVersion,bord, scr);
        hasSecondary = second;

        loadFonts();

        // Every choice totals 480 points, so the right edge stays at 70 + 480 = 550 whatever the
        // flags; the six, four and five widths match columnCount().
        float [] colWidths = hasSecondary && hasFooter ? new float [] { 230f, 50f, 50f, 50f, 50f, 50f } : !hasSecondary&&!hasFooter ? new float[]{300f,  60f,60f,60f} : new float[] { 240f, 60f, 60f, 60f, 60f};
        pageSize = Letter.PORTRAIT;
        columnMetrics = new ColumnMetrics(new Point(70f, 347f), 310f, 222f, colWidths, 11.56f);

        topOffset = 0f;
        shiftOffset = 0f;

        // Variant 0 moves the middle header block, row labels and customer lines down 70 points;
        // variant 1 moves the right-hand header and footer points down 40.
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
        // Placed 13 points below the second entry of Letter.PORTRAIT.
        Point cellSummary = new Point(70f, pageSize[1] - 13f );
        // The right-side locals go first, so they land in the grid's headerLeft and footerLeft
        // fields.
        cellGrid = new CellGrid(cellHeaderRight, cellHeaderLeft,cellHeaderMid, cellHeaderMidAlt, cellHeaderEnd, cellFooterRight, cellFooterLeft, cellFooterMid, cellSummary, 400f);
        positionTopRow();
    }
    @Override
    public Point rowLabelPoint(int row, int column) {
        return new Point(70f, topOffset+95f + (row*14));
    }

    @Override
    public Point customerLinePoint(int row, int column) {
        // Example: variant 0, row 1 gives y 70 + 180 + 14 = 264.
        return new Point(70f, topOffset+180f + (row*14));
    }

    @Override
    public Point headerPoint(boolean wide, int column, float base) {
        return new Point(wide?370f:500f, base + (column * 30));
    }

    @Override
    public Point footerPoint(boolean wide, int column, int base) {
        // Footer rows sit at fixed y 680 plus 30 per column; base is not used.
        return new Point(wide?370f:500f, 680 + (column * 30));
    }


    @Override
    public Point dataPoint(boolean wide, int column, float base, float bottom) {
        return new Point(wide?70f:Math.max(140f, bottom + 70f),base + (column * 15));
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
        // totalsPoint is not set by the CellGrid constructor, so it must be assigned before rowTop
        // or rowBottom is called.
        return cellGrid.totalsPoint.yPos - (row*30);
    }

    @Override
    public float rowBottom(int row) {
        return cellGrid.totalsPoint.yPos - (row*15);
    }

}
