/*
 * Holds what all table layouts share: the page size, the variant and column flags, per-role font
 * specs, and the column metrics and cell grid that each subclass constructor builds. A subclass
 * calls loadFonts, assigns columnMetrics and cellGrid, and only then calls positionTopRow, because
 * the positioning methods and columnX read both. The column index helpers work out where each
 * logical column falls as the optional secondary and footer columns are added. columnX converts an
 * index to an x position, and the rule builders draw table lines from the same positions.
 * loadFontStreams later turns the specs into Font objects for a given PDF.
 */
package table.layout;

import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import font.metrics.PdfTable;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

abstract public class TableLayout {

    public ColumnMetrics columnMetrics;
    public CellGrid cellGrid;
    public FontSpec.Script script;
    /**
     * Filled by loadFonts with one spec per role; empty until then.
     */
    public HashMap<FontSpec.FontRole, FontSpec> fonts;
    /**
     * Holds the page size passed to the constructor. The drawn column widths are in
     * columnMetrics.widths; entry 1 here is used as the vertical reference for the summary point
     * and the bottom rule.
     */
    public float[] pageSize;

    /**
     * Subclasses test for 0 and 1, and CompactTableLayout also for -1; other values leave their
     * offsets at zero.
     */
    public int variant;

    public boolean bordered;
    public boolean compact;
    public boolean hasSecondary;
    public boolean hasFooter;
    public boolean hasDivider;

    /**
     * Sets only the flags and the page size; fonts, metrics and grid are left for the subclass.
     */
    public TableLayout(float [] size, int var, boolean second, boolean footer, boolean divider, boolean compactVersion, boolean bord, FontSpec.Script scr) {
        fonts = new HashMap<FontSpec.FontRole, FontSpec>();
        script = scr;
        pageSize = size;
        variant = var;
        hasSecondary = second;
        hasFooter = footer;
        hasDivider = divider;
        compact = compactVersion;
        bordered = bord;
    }

    public boolean isWideLayout() {
        return false;
    }

    /**
     * Anchors the first text row: each point sits 5 points right of its column's left edge at
     * textY, and the middle and trailing columns also get a point one row lower at sectionY.
     * Optional points are set to null when their column is absent, so readers must check for null.
     */
    public void positionTopRow() {
        cellGrid.labelTop = new Point(columnX(firstColumnIndex())+5, columnMetrics.textY);
        cellGrid.valueTop = new Point(columnX(secondColumnIndex())+5,columnMetrics.textY);
        if (hasFooter) {
            cellGrid.optionalTop = new Point(columnX(dividerOffset())+5, columnMetrics.textY);
        } else {
            cellGrid.optionalTop = null;
        }
        if (hasSecondary) {
            cellGrid.optionalTopAlt = new Point(columnX(optionalColumnIndex()) + 5, columnMetrics.textY);
        } else {
            cellGrid.optionalTopAlt = null;
        }
        cellGrid.midTop =new Point(columnX(middleColumnIndex())+5,columnMetrics.textY);
        cellGrid.midTopAlt =new Point(columnX(middleColumnIndex())+5,columnMetrics.sectionY);
        cellGrid.bottomLabel  = new Point(columnX(trailingColumnIndex())+5, columnMetrics.textY);
        cellGrid.bottomOptional =new Point(columnX(trailingColumnIndex())+5, columnMetrics.sectionY);
    }

    /**
     * Uses the same column placement as positionTopRow but at titleY and headerY, which stay 0
     * unless a subclass sets them first, as the Adjusted layouts do.
     */
    public void positionBottomRow() {
        cellGrid.firstRowLabel = new Point(columnX(firstColumnIndex())+5,columnMetrics.titleY);
        cellGrid.firstRowValue =new Point(columnX(secondColumnIndex())+5,columnMetrics.titleY);
        if (hasFooter) {
            cellGrid.firstRowOptional =new Point(columnX(dividerOffset())+5, columnMetrics.titleY);
        } else {
            cellGrid.firstRowOptional = null;
        }
        if (hasSecondary) {
            cellGrid.firstRowOptionalAlt = new Point(columnX(optionalColumnIndex())+5, columnMetrics.titleY);
        } else {
            cellGrid.firstRowOptionalAlt = null;
        }
        cellGrid.secondRowLabel = new Point(columnX(middleColumnIndex())+5,columnMetrics.titleY);
        cellGrid.secondRowValue = new Point(columnX(middleColumnIndex())+5, columnMetrics.headerY);
        cellGrid.secondRowOptional =new Point(columnX(trailingColumnIndex())+5, columnMetrics.titleY);
        cellGrid.secondRowOptionalAlt =new Point(columnX(trailingColumnIndex())+5, columnMetrics.headerY);
    }



    /**
     * Four fixed columns plus one for each optional flag, so the result is 4, 5 or 6.
     */
    public int columnCount() {
        return 4 + (hasSecondary? 1:0) + (hasFooter?1:0);
    }
    public int firstColumnIndex() {
        return 0;
    }
    public int secondColumnIndex() {
        // The optional columns sit between column 0 and this one; with both flags the order is 0
        // first, 1 footer, 2 secondary, 3 second, 4 middle, 5 trailing.
        return 1+ (hasSecondary? 1:0) + (hasFooter?1:0);
    }
    public int middleColumnIndex() {
        return 2 + (hasSecondary? 1:0) + (hasFooter?1:0);
    }
    public int trailingColumnIndex() {
        return 3 + (hasSecondary? 1:0) + (hasFooter?1:0);
    }
    /**
     * -1 marks an absent column; the positioning methods only use it when hasFooter is true.
     */
    public int dividerOffset() { return hasFooter?1:-1; }
    public int optionalColumnIndex() {  return !hasSecondary?-1:1 + (hasFooter?1:0);}


    /**
     * Adds the widths of all columns left of col to the origin x, and col 0 or negative returns
     * the origin. In the Letter layout with both flags, columnX(2) = 70 + 230 + 50 = 350, and
     * columnX(columnCount()) is the right edge at 550. col must not exceed widths.length.
     */
    public float columnX(int col) {
        float x = columnMetrics.origin.xPos;
        if (col < 1)
            return x;
        for (int n = 1; n <= col; n++) {
            x+=columnMetrics.widths[n-1];
        }
        return x;
    }


    /**
     * Fills one spec per role at sizes of 8, 10, 10 and 16 points, and calling it again replaces
     * the entries. Hebrew pairs a stream path with a Helvetica fallback, Arabic and Cyrillic use
     * resource paths alone, and any other script, including null, uses core Helvetica fonts.
     */
    public void loadFonts() {
        if (script == FontSpec.Script.HEBREW) {
            // Small font
            fonts.put(FontSpec.FontRole.SMALL,
                    new FontSpec("/assets/fonts/NotoSansHebrew-Regular.ttf.stream",8.0f,
                            CoreFont.HELVETICA, 8.0f));
            // Core font
            fonts.put(FontSpec.FontRole.CORE,
                    new FontSpec("/assets/fonts/NotoSansHebrew-Regular.ttf.stream", 10.0f,
                            CoreFont.HELVETICA,10.0f));

            // Bold font
            fonts.put(FontSpec.FontRole.BOLD,
                    new FontSpec("/assets/fonts/NotoSansHebrew-Bold.ttf.stream", 10.0f,
                            CoreFont.HELVETICA,10.0f));
            // Title Font
            fonts.put(FontSpec.FontRole.TITLE,
                    new FontSpec("/assets/fonts/NotoSansHebrew-Bold.ttf.stream", 16.0f,
                            CoreFont.HELVETICA,16.0f));
        } else if (script == FontSpec.Script.ARABIC) {
            // Small font
            fonts.put(FontSpec.FontRole.SMALL,new FontSpec("/assets/fonts/NotoKufiArabic-Regular.ttf.stream",8.0f));
            // Core font
            fonts.put(FontSpec.FontRole.CORE, new FontSpec("/assets/fonts/NotoKufiArabic-Regular.ttf.stream", 10.0f));

            // Bold font
            fonts.put(FontSpec.FontRole.BOLD,
                    new FontSpec("/assets/fonts/NotoKufiArabic-Bold.ttf.stream", 10.0f));
            // Title Font
            fonts.put(FontSpec.FontRole.TITLE,
                    new FontSpec("/assets/fonts/NotoKufiArabic-Bold.ttf.stream", 16.0f));
        } else if (script == FontSpec.Script.CYRILLIC) {
            // Small font
            fonts.put(FontSpec.FontRole.SMALL,
                    new FontSpec("/assets/fonts/NotoSans-Regular.ttf.stream",8.0f));
            // Core font
            fonts.put(FontSpec.FontRole.CORE,
                    new FontSpec("/assets/fonts/NotoSans-Regular.ttf.stream", 10.0f));

            // Bold font
            fonts.put(FontSpec.FontRole.BOLD,
                    new FontSpec("/assets/fonts/NotoSans-Bold.ttf.stream", 10.0f));
            // Title Font
            fonts.put(FontSpec.FontRole.TITLE,
                    new FontSpec("/assets/fonts/NotoSans-Bold.ttf.stream", 16.0f));
        } else {
            // Small font
            fonts.put(FontSpec.FontRole.SMALL,new FontSpec(CoreFont.HELVETICA,8.0f));
            // Core font
            fonts.put(FontSpec.FontRole.CORE, new FontSpec(CoreFont.HELVETICA, 10.0f));

            // Bold font
            fonts.put(FontSpec.FontRole.BOLD,
                    new FontSpec(CoreFont.HELVETICA_BOLD, 10.0f));
            // Title Font
            fonts.put(FontSpec.FontRole.TITLE,
                    new FontSpec(CoreFont.HELVETICA_BOLD, 16.0f));
        }
    }

    /**
     * Must follow loadFonts; with an empty map it creates nothing. For each spec, a stream path
     * yields secondaryStream at streamSize. primaryStream then comes from the resource path if
     * there is one, otherwise from baseFont, so a Hebrew spec ends up with both fonts and the
     * others with primaryStream only. Each path starts with a slash, so getResourceAsStream
     * resolves it from the classpath root.
     */
    public void loadFontStreams(PDF pdfDoc, Context context) throws Exception {
        Collection<FontSpec> specs = fonts.values();
        for (FontSpec s: specs) {
            Font doit;
            if (s.hasStreamSource()) {
                doit = new Font(pdfDoc, this.getClass().getResourceAsStream(s.streamName), true);
                doit.setSize(s.streamSize);
                s.secondaryStream = doit;
            }
            if (s.hasResourceSource()) {
                doit = new Font(pdfDoc, this.getClass().getResourceAsStream(s.resourceName), true);
                doit.setSize(s.size);
                s.primaryStream = doit;
            } else {
                doit = new Font(pdfDoc, s.baseFont);
                doit.setSize(s.size);
                s.primaryStream = doit;
            }
        }
    }

    /**
     * Adds three full-width lines: at top, 2 points below the origin, and at the page height minus
     * bottom. Then adds one vertical line per column edge.
     */
    public List<Line> buildHorizontalRules() {
        List rules = new ArrayList();
        // All y values come from columnMetrics and pageSize[1]. With Letter and four columns, the
        // edge lines run from y 310 to pageSize[1] - 222 at x 70, 370, 430, 490 and 550.
        rules.add(new Line(columnX(0), columnMetrics.top, columnX(columnCount()), columnMetrics.top));
        rules.add(new Line(columnX(0), columnMetrics.origin.yPos-2, columnX(columnCount()), columnMetrics.origin.yPos-2));
        rules.add(new Line(columnX(0), pageSize[1]-columnMetrics.bottom, columnX(columnCount()), pageSize[1]-columnMetrics.bottom));

        // Uses <= so there are columnCount() + 1 edges, including the right border.
        for (int n=0; n <= columnCount(); n++) {
            rules.add(new Line(columnX(n), columnMetrics.top, columnX(n), pageSize[1]-columnMetrics.bottom));
        }
        return rules;
    }
    /**
     * Builds the same pattern for a continuation page: full-width lines at pageTop minus three row
     * heights (34.68 with the 11.56 row height), at pageTop minus 2 and at pageHeight, then one
     * line per column edge spanning that range. Unlike the other builder, it uses pageHeight
     * directly as a y value.
     */
    public List<Line> buildVerticalRules(float pageTop, float pageHeight) {
        List rules = new ArrayList();

        rules.add(new Line(columnX(0), pageTop-columnMetrics.rowHeight*3, columnX(columnCount()), pageTop-columnMetrics.rowHeight*3));
        rules.add(new Line(columnX(0), pageTop-2, columnX(columnCount()), pageTop-2));
        rules.add(new Line(columnX(0), pageHeight, columnX(columnCount()), pageHeight));

        for (int n=0; n <= columnCount(); n++) {
            rules.add(new Line(columnX(n), pageTop-columnMetrics.rowHeight*3, columnX(n), pageHeight));
        }
        return rules;
    }

    /**
     * Each subclass maps row and column numbers to drawing coordinates; some implementations
     * ignore the column or base argument.
     */
    public abstract Point rowLabelPoint(int row, int column);

    public abstract Point customerLinePoint(int row, int column);

    public abstract Point headerPoint(boolean wide, int column, float base);

    public abstract Point footerPoint(boolean wide, int column, int base);

    public abstract Point dataPoint(boolean wide, int column, float base, float bottom);

    /**
     * Implementations configure a PdfTable at the column origin with the layout's column widths,
     * taking the bottom margin as the page height minus pageHeight.
     */
    public abstract PdfTable buildPage(Page p, List horizLines, float pageTop, float pageHeight) throws Exception;

    public abstract float rowTop(int row);

    public abstract float rowBottom(int row);

    /**
     * Column widths and the vertical positions of the table's header rows, derived from a top y
     * and a row height.
     */
    public class ColumnMetrics {
        public float top;
        public float rowHeight;
        public float[] widths;
        public float bottom;
        public float titleY;
        public float headerY;
        public float textY;
        public Point origin;
        public float sectionY;

        /**
         * textY and sectionY are the first and second text positions inside the header band; with
         * top 310 and height 11.56 they are 327.34 and 338.9. titleY and headerY start at 0.
         */
        public ColumnMetrics(Point tableStart, float rowTop, float rowBottom, float [] colWidths, float height) {
            origin = tableStart;
            top = rowTop;
            bottom = rowBottom;
            widths = colWidths;
            rowHeight = height;
            textY = top + 1.5f*rowHeight;
            sectionY = top + 2.5f * rowHeight;
        }

    }

    /**
     * Anchor points for the table cells. The constructor stores the Point instances it is given,
     * and continuationTop stays 0 unless an Adjusted layout sets it.
     */
    public class CellGrid {
        public float termsWidth;
        public float continuationTop;
        public Point labelTop;
        public Point valueTop;
        public Point optionalTop;
        public Point optionalTopAlt;
        public Point midTop;
        public Point midTopAlt;
        public Point bottomLabel;
        public Point bottomOptional;
        public Point firstRowLabel;
        public Point firstRowValue;
        public Point firstRowOptional;
        public Point firstRowOptionalAlt;
        public Point secondRowLabel;
        public Point secondRowValue;
        public Point secondRowOptional;
        public Point secondRowOptionalAlt;
        /**
         * Not assigned by the constructor; rowTop and rowBottom in the Letter and A4 layouts read
         * it.
         */
        public Point totalsPoint;

        public Point headerLeft;
        public Point headerRight;
        public Point headerMid;
        public Point headerMidAlt;
        public Point headerEnd;

        public Point footerLeft;
        public Point footerRight;
        public Point footerMid;


        public Point summaryPoint;

        /**
         * Stores the points by position, so argument order decides the field: the layouts pass
         * their right-side header and footer points first, and those end up in headerLeft and
         * footerLeft.
         */
        public CellGrid(Point headerLeft, Point headerRight, Point headerMid, Point headerMidAlt, Point headerEnd, Point footerlLeft, Point footerRight, Point footerMid, Point summaryPoint, float termsWidth) {
            this.headerLeft = headerLeft;
            this.headerRight = headerRight;
            this.headerMid = headerMid;
            this.headerMidAlt=headerMidAlt;
            this.headerEnd = headerEnd;
            this.footerLeft = footerlLeft;
            this.footerRight = footerRight;
            this.footerMid = footerMid;
            this.summaryPoint = summaryPoint;
            this.termsWidth = termsWidth;
        }
    }
}
