package app.invoice.support;

import com.pdfjet.Page;

import font.metrics.PdfCell;

import java.util.ArrayList;
import java.util.List;

import table.layout.TableLayout;

/**
 * Cuts the line rows of a wide layout into three parts: the first page (under the full header),
 * the middle pages and the last page, whose rows end above the totals. A part's pages are
 * counted with the layout's own table, so the counts match what is drawn.
 */
public class PageSplitter
{
    public List<List<PdfCell>> firstRows;
    public List<List<PdfCell>> secondRows;
    public List<List<PdfCell>> thirdRows;
    public int firstCount;
    public int secondCount;
    public int thirdCount;
    public float firstTop;
    public float firstBottom;
    public float secondTop;
    public float secondBottom;
    public float thirdTop;
    public float thirdBottom;

    private Page page;
    private TableLayout layout;

    public void split(List<List<PdfCell>> rows, Page page, TableLayout layout, float firstTop,
                      float contTop, float lastPageBottom, float otherPagesBottom) throws Exception
    {
        this.page = page;
        this.layout = layout;
        // Everything fits on the first page above the totals
        if (fits(rows, firstTop, lastPageBottom))
        {
            firstRows = rows;
            firstCount = 1;
            this.firstTop = firstTop;
            firstBottom = lastPageBottom;
            return;
        }
        // The first page is filled down to the terms, leaving at least one row for the last page
        int n = fitting(rows, firstTop, otherPagesBottom);
        if (n > 0)
        {
            firstRows = new ArrayList<List<PdfCell>>(rows.subList(0, n));
            firstCount = 1;
            this.firstTop = firstTop;
            firstBottom = otherPagesBottom;
        }
        List<List<PdfCell>> rest = new ArrayList<List<PdfCell>>(rows.subList(n, rows.size()));
        // Middle pages take rows until the rest fits on one page above the totals
        List<List<PdfCell>> middle = new ArrayList<List<PdfCell>>();
        while (!fits(rest, contTop, lastPageBottom))
        {
            int m = Math.max(1, fitting(rest, contTop, otherPagesBottom));
            middle.addAll(rest.subList(0, m));
            rest = new ArrayList<List<PdfCell>>(rest.subList(m, rest.size()));
        }
        if (middle.size() > 0)
        {
            secondRows = middle;
            secondTop = contTop;
            secondBottom = otherPagesBottom;
            secondCount = layout.buildPage(page, middle, contTop, otherPagesBottom).getNumberOfPages(page);
        }
        thirdRows = rest;
        thirdTop = contTop;
        thirdBottom = lastPageBottom;
        thirdCount = 1;
    }

    /** How many leading rows fit on one page between top and bottom, less than all of them. */
    private int fitting(List<List<PdfCell>> rows, float top, float bottom) throws Exception
    {
        int n = 0;
        while (n < rows.size() - 1 && fits(rows.subList(0, n + 1), top, bottom))
        {
            n++;
        }
        return n;
    }

    private boolean fits(List<List<PdfCell>> rows, float top, float bottom) throws Exception
    {
        return rows.isEmpty()
                || layout.buildPage(page, new ArrayList<List<PdfCell>>(rows), top, bottom).getNumberOfPages(page) == 1;
    }
}
