/*
 * Places the cells of an A5 portrait table. The constructor picks column widths from the secondary
 * and footer flags and fixes header and footer anchor points shifted by the variant. It then lets
 * the base class position the first text row. The per-row methods turn row and column numbers into
 * coordinates, and buildPage configures a PdfTable with those widths and right-aligned numbers.
 */
package table.layout;

import com.pdfjet.A5;
import com.pdfjet.Page;

import font.metrics.PdfTable;

import java.util.List;

public class CompactTableLayout extends TableLayout{
    private float topOffset;
    private float shiftOffset;

    public CompactTableLayout(int var, boolean second, boolean footer, boolean divider, boolean compactVersion, boolean bord, FontSpec.Script script) {
        super(A5.PORTRAIT, var,second, footer, divider, compactVersion, bord, script);
        hasSecondary = second;
        loadFonts();

        // Neither flag gives four columns totalling 340 points, one flag gives five also totalling
        // 340, and both flags give seven entries totalling 390.
        float [] colWidths = hasSecondary && hasFooter ? new float [] { 110f, 40f, 40f, 50f, 50f, 50f, 50f } : !hasSecondary&&!hasFooter ? new float[]{190f,  50f, 50f, 50f} : new float[] { 150f, 40f, 50f, 50f, 50f};
        columnMetrics = new ColumnMetrics(new Point(40f, 260f), 230f, 200f, colWidths, 11.56f);

        topOffset = 0f;
        shiftOffset = 0f;

        // Variant 0 pushes the middle header block and the row labels down 75 points; variant 1
        // pushes the right-hand header and footer points down 45.
        if (var==0) topOffset = 75f;
        if (var==1) shiftOffset=45f;


        Point cellHeaderLeft = var==1?new Point(380f, 25f): new Point(40f, 25f);
        Point cellHeaderRight = new Point(370f,130f+shiftOffset);
        Point cellHeaderMid = new Point(40f,60f+topOffset);
        Point cellHeaderMidAlt = new Point(240f,90f+shiftOffset);
        Point cellHeaderEnd = new Point(300f,130f+shiftOffset);
        Point cellFooterRight, cellFooterLeft,cellFooterMid;
        if (var==1) {
            cellHeaderEnd = new Point(230f,130f+shiftOffset);
            cellFooterRight = new Point(320f, 130.0f+shiftOffset  );
            cellFooterLeft = new Point(230f, 160.0f+shiftOffset );
            cellFooterMid = new Point(320f , 160.0f+shiftOffset);
            }
        else {
            // Off variant 1 the footer points share x 300 with the header end: right sits one row
            // height (11.56) below the header end, and mid sits one row below left.
            cellFooterRight = new Point(300f, 130.0f+shiftOffset + 11.56f );
            cellFooterLeft = new Point(300f, 160.0f+shiftOffset );
            cellFooterMid = new Point(300f , 160.0f+shiftOffset + 11.56f );
        }

        Point cellSummary = new Point(40f, pageSize[1] - 13f );
        // The right-side locals are passed first, so they land in the grid's headerLeft and
        // footerLeft fields.
        cellGrid = new CellGrid(cellHeaderRight, cellHeaderLeft, cellHeaderMid, cellHeaderMidAlt, cellHeaderEnd, cellFooterRight, cellFooterLeft, cellFooterMid, cellSummary, 340f);
        positionTopRow();
    }

    @Override
    public Point rowLabelPoint(int row, int column) {
        // The column is ignored; with variant 0, row 2 lands at y 75 + 74 + 28 = 177.
        return new Point(40f, topOffset+74f + (row*14));
    }

    @Override
    public Point customerLinePoint(int row, int column) {
        // Variants 1 and -1 start lower and further left than the others; the column argument is
        // unused.
        return  (variant==1||variant==-1)? new Point(40f, 160f + (row*14)):new Point(140f,130f + (row*14));
    }

    @Override
    public Point headerPoint(boolean wide, int column, float base) {
        return new Point(wide?260f:330f, base + (column * 30));
    }

    @Override
    public Point footerPoint(boolean wide, int column, int base) {
        // y is counted from 162 above the second entry of A5.PORTRAIT and steps 30
        // points per column.
        return new Point(wide?260f:330f, pageSize[1] - 162 + (column * 30));
    }


    @Override
    public Point dataPoint(boolean wide, int column, float base, float bottom) {
        // Non-wide rows start 70 points after bottom but never left of 140, so bottom 50 gives x
        // 140 and bottom 100 gives 170.
        return new Point(wide?70f:Math.max(140f, bottom + 70f),base  + (column * 15));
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
        // Among these layouts, only this one asks the table to right-align numbers.
        template.rightAlignNumbers();
        template.wrapAroundCellText();
        template.mergeBorders();
        return template;
    }

    @Override
    public float rowTop(int row) {
        // Rows step 30 points from the summary y, so row 0 gets a top 30 less than that y, while
        // rowBottom for row 0 is the summary y itself.
        return cellGrid.summaryPoint.yPos - ((row+1)*30);
    }

    @Override
    public float rowBottom(int row) {
        return cellGrid.summaryPoint.yPos - (row*15);
    }
}
