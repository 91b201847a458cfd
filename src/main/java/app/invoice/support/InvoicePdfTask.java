/*
 * Builds a PDF invoice on a background thread and then, on the UI thread, either passes the file
 * to a PdfHelper listener or shows a toast with the error. doInBackground calls generatePdfFile,
 * which picks the target file and calls writePdf. writePdf loads fonts, places the terms and
 * totals, and adds email and phone to the company address. It then takes one of two paths: a wide
 * layout, where buildLineCells rows are split by PageSplitter into up to three flows drawn by
 * drawContinuationPages, or drawInvoiceBody for other layouts. The layout and invoice objects are
 * shared and changed along the way. The error field links the background work to deliverResult.
 */
package app.invoice.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import app.invoice.service.BuildCompat;
import app.invoice.service.PdfHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.ws.InvoiceLineInformations;
import com.zaltador.invoice.businessobjects.ws.InvoiceTransfer;

import com.pdfjet.Align;
import com.pdfjet.Bidi;
import com.pdfjet.CompositeTextLine;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextBlock;
import com.pdfjet.TextLine;

import font.metrics.PdfCell;
import font.metrics.PdfTable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import table.layout.FontSpec;
import table.layout.Point;
import table.layout.TableLayout;

public class InvoicePdfTask extends AsyncTask<Void, Void, File> {
    /**
     * Receives the finished file through savePdf in deliverResult, but only when error is still
     * null.
     */
    private PdfHelper listener;
    private InvoiceTransfer invoice;
    /**
     * Set by generatePdfFile on the background thread and read by deliverResult on the UI thread;
     * non-null means the run failed.
     */
    private Exception error;
    private Context context;
    /**
     * True writes into a cache directory under a fixed or fileName-based name; false writes into
     * LocaleHelper.invoiceDirectory, named after the invoice number.
     */
    private boolean useCache;
    /**
     * Null means context.getCacheDir() is used; the constructor always leaves it null.
     */
    private String cacheDirPath;
    /**
     * When non-null in cache mode, replaces tmpinvoice as the base name of the cache file.
     */
    private String fileName=null;
    /**
     * Supplies fonts, page size, column widths and the point grid; writePdf reassigns its
     * cellGrid.totalsPoint before any page is started.
     */
    private TableLayout layout;

    /**
     * useCache is a Boolean unboxed into the boolean field, so callers must pass a non-null value
     * or the constructor throws NullPointerException.
     */
    public InvoicePdfTask(Context context, PdfHelper listener, InvoiceTransfer invoice, TableLayout layout,Boolean useCache) {
        super();
        this.listener = listener;
        this.invoice=invoice;
        this.error = null;
        this.context=context;
        this.layout=layout;
        this.useCache=useCache;
        this.cacheDirPath=null;//set to null when no path is specified
    }


    /** Pads short rows with empty cells; the last original cell spans the padded columns. */
    private void padRows(List<List<PdfCell>> rows, Font fontStream) {
        // The column count is taken from the first row. For example, if the first row has 5 cells,
        // a row with 3 gets 2 empty cells and its third cell gets colSpan 3. Rows longer than the
        // first are left untouched.
        if (rows.size() > 0) {
            int ncols = rows.get(0).size();
            for (int i = 0; i < rows.size(); ++i) {
                List<PdfCell> row = rows.get(i);
                int n = row.size();
                if (n < ncols) {
                    for (int j = 0; j < ncols - n; ++j) {
                        row.add(new PdfCell(fontStream, ""));
                    }
                    // Reads index n-1, so a padded row needs at least one original cell. Rows from
                    // buildLineCells all have the same length for a given layout, so none of them
                    // reach this branch.
                    PdfCell lastCell = row.get(n - 1);
                    lastCell.setColSpan(ncols - n + 1);
                }
            }
        }
    }

    /** Draws the invoice page by page when the layout is not wide:
     *  header, line items through a PdfTable, then the totals after the last row. */
    private void drawInvoiceBody(PDF document) throws Exception {
        // The first page comes with horizontal rules, the full header and the terms, all from
        // startFirstPage.
        Page page = startFirstPage(document);
        PdfTable flow = new PdfTable();
        flow.setData(buildLineCells(invoice), 0);
        Point origin = layout.columnMetrics.origin;
        flow.setLocation(origin.xPos, origin.yPos);
        // Rows that would cross columnMetrics.bottom are held back for the next page.
        flow.setBottomMargin(layout.columnMetrics.bottom);
        for (int i = 0; i < layout.columnCount(); ++i) {
            flow.setColumnWidth(i, layout.columnMetrics.widths[i]);
        }
        flow.rightAlignNumbers();
        flow.wrapAroundCellText();
        flow.mergeBorders();
        // Counted once, against the first page, before anything is drawn; it is used only for the
        // "Page n / m" label.
        int pageCount = flow.getNumberOfPages(page), pageNo = 1;
        // Each pass draws the next page's share of rows. The loop relies on drawOn moving through
        // the data until hasMoreData turns false.
        for (;;) {
            flow.drawOn(page);
            // A logo position of -1 turns the logo off; any other value draws it on every page.
            if (invoice.config.getLogoPosition() != -1) {
                drawLogo(document, page, invoice.config.logoPath, invoice.config.getLogoPosition());
            }
            // Single-page invoices get no page label. This path uses the literal "Page", while
            // drawContinuationPages uses the "page" translation.
            if (pageCount > 1) {
                TextLine pg = newText (FontSpec.FontRole.CORE);
                Point hl = layout.cellGrid.headerLeft;
                pg.setLocation(hl.xPos, hl.yPos);
                pg.setText(toDisplayText("Page " + pageNo + " / " + pageCount));
                pg.drawOn(page);
            }
            if (!flow.hasMoreData()) {
                // The global-discount row, when present, comes before the subtotal rows
                int discountRows = 0;
                // The last column's width becomes the width of every amount block, so amounts line
                // up with the line-total column.
                float w2 = layout.columnMetrics.widths[layout.columnCount() - 1];
                // Either a percentage or a fixed discount adds one row at footer row 0 and pushes
                // the other rows down. With VAT: discount 0, subtotal 1, VAT 2, total 3. Without a
                // discount: subtotal 0, VAT 1, total 2.
                if (invoice.globalDiscount != 0 || invoice.globalDiscountAmount != 0) {
                    discountRows = 1;
                    String discountText = "";
                    if (invoice.globalDiscount != 0) {
                        // A whole-number percentage prints with no decimals: 10.0 becomes "10",
                        // giving "Discount : 10 %". A value such as 12.5 is formatted with
                        // numberOfDecimals.
                        String v2 = invoice.globalDiscount % 1 == 0
                                ? Long.toString(Math.round(invoice.globalDiscount))
                                : LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, invoice.globalDiscount);
                        discountText = toDisplayText(invoice.config.translations.get("discount"))
                                + " : " + v2 + " %";
                    } else if (invoice.globalDiscountAmount != 0) {
                        // For a fixed-amount discount only the label is shown; the amount goes
                        // into the value block below.
                        discountText = toDisplayText(invoice.config.translations.get("discount"));
                    }
                    TextLine lbl = newTextAt(FontSpec.FontRole.BOLD, layout.footerPoint(true, 0, 3));
                    lbl.setText(discountText); lbl.drawOn(page);
                    TextBlock val = newTextBlockAt(FontSpec.FontRole.BOLD, layout.footerPoint(false, 0, 3), w2);
                    // Both discount kinds show getTotalDiscount() as the amount.
                    val.setText(LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, invoice.getTotalDiscount()));
                    val.drawOn(page);
                }
                if (!invoice.noVat) {
                    TextLine lbl = newTextAt(FontSpec.FontRole.BOLD, layout.footerPoint(true, discountRows, 3));
                    lbl.setText(toDisplayText(invoice.config.translations.get("subtotal"))); lbl.drawOn(page);
                    TextBlock val = newTextBlockAt(FontSpec.FontRole.BOLD, layout.footerPoint(false, discountRows, 3), w2);
                    val.setText(LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, invoice.getTotalWithoutVat()));
                    val.drawOn(page);
                    TextLine lblV = newTextAt(FontSpec.FontRole.BOLD, layout.footerPoint(true, 1 + discountRows, 3));
                    lblV.setText(toDisplayText(invoice.config.translations.get("vat"))); lblV.drawOn(page);
                    TextBlock valV = newTextBlockAt(FontSpec.FontRole.BOLD, layout.footerPoint(false, 1 + discountRows, 3), w2);
                    valV.setText(LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, invoice.getTotalVat()));
                    valV.drawOn(page);
                    TextLine lblT = newTextAt(FontSpec.FontRole.BOLD, layout.footerPoint(true, 2 + discountRows, 3));
                    lblT.setText(toDisplayText(invoice.config.translations.get("total"))); lblT.drawOn(page);
                    TextBlock valT = newTextBlockAt(FontSpec.FontRole.BOLD, layout.footerPoint(false, 2 + discountRows, 3), w2);
                    valT.setText(LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, invoice.getTotalWithVat()));
                    valT.drawOn(page);
                } else {
                    TextLine lblT = newTextAt(FontSpec.FontRole.BOLD, layout.footerPoint(true, discountRows, 3));
                    lblT.setText(toDisplayText(invoice.config.translations.get("total"))); lblT.drawOn(page);
                    TextBlock valT = newTextBlockAt(FontSpec.FontRole.BOLD, layout.footerPoint(false, discountRows, 3), w2);
                    valT.setText(LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, invoice.getTotalWithVat()));
                    valT.drawOn(page);
                }
                // Totals are drawn only on the page where the table runs out of rows.
                break;
            }
            // Each later page is built again by startFirstPage, so it repeats the rules, the full
            // header and the terms.
            page = startFirstPage(document);
            ++pageNo;
        }

        // Clears the table's page counter after drawing.
        flow.resetRenderedPagesCount();
    }

    /** Reorders non-empty text for display when the layout script is Hebrew or Arabic. */
    private String toDisplayText(String text) {
        // Null and empty strings, and any text in another script, are returned unchanged.
        if ((layout.script == FontSpec.Script.HEBREW || layout.script == FontSpec.Script.ARABIC)
                && text != null && !text.equals("")) {
            return Bidi.reorderVisually(text);
        }
        return text;
    }

    /**
     * Works in two passes. The first rewrites each line.name in place, wrapped to the first
     * column. The second turns every display line of a name into its own row, and fills the other
     * columns only on the first row of each item.
     */
    private List<List<PdfCell>> buildLineCells(InvoiceTransfer invoice) {
        List<List<PdfCell>> rows = new ArrayList<List<PdfCell>>();
        // The primary CORE font, with no fallback, is used for every cell except the name cell.
        Font fontStream = layout.fonts.get(FontSpec.FontRole.CORE).primaryStream;
        // 1. Wrap each name line to the width of the first column, keeping the '\n' breaks.
        for (int n = 0; n < invoice.line.size(); ++n) {
            InvoiceLineInformations line = invoice.line.get(n);
            // A null name is stored back as "", so later passes and callers see an empty string.
            if (line.name == null) { line.name = ""; }
            String[] names;
            // Split by '\n' to get individual lines
            names = line.name.split("\n");

            // Hebrew and Arabic names are not wrapped; only their existing '\n' breaks are kept.
            if (!layout.script.equals (FontSpec.Script.HEBREW) && !layout.script.equals(FontSpec.Script.ARABIC))
            {
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    newText (FontSpec.FontRole.CORE);
                    PdfCell nameCell = newCell (FontSpec.FontRole.CORE, name);
                    nameCell.setWidth (layout.columnMetrics.widths[0]);
                    float nameWidth = nameCell.getFont().stringWidth (name);
                    // The usable width is the cell width minus its left and right padding;
                    // wrapping starts only when the whole line is wider than that.
                    if (nameWidth > (nameCell.getWidth() - (nameCell.leftPadding() + nameCell.rightPadding ()))) {
                        StringBuilder currentLine = new StringBuilder();
                        String[] splitName = name.split("\\s+");
                        String translatedName;
                        // A single word wider than the column is kept whole: names[i] stays
                        // unchanged.
                        if (splitName.length == 1) {
                            currentLine.append(splitName[0]);
                        }
                        else
                        {
                            translatedName = "";

                            // Greedy wrap. With room for "Blue wide" but not "Blue wide widget",
                            // the text "Blue wide widget" becomes "Blue wide\nwidget". If the
                            // first word alone is too wide, an empty line is emitted before it.
                            for (int j = 0; j < splitName.length; j++) {
                                String word = splitName[j];
                                // Calculate the potential width of the line with the next word
                                String testLine = currentLine.toString() + " " + word;
                                float testWidth = nameCell.getFont().stringWidth (testLine);

                                if (testWidth > (nameCell.getWidth() - (nameCell.leftPadding() + nameCell.rightPadding()))) {
                                    translatedName += currentLine.toString() + "\n";
                                    currentLine = new StringBuilder(word);
                                } else {
                                    // Keeps a space from going in front of the first word.
                                    if (j > 0) {
                                        currentLine.append(" ");
                                    }
                                    currentLine.append(word);
                                }
                            }

                            // The last line is appended without a trailing '\n'.
                            if (!currentLine.toString().equals(""))
                            {
                                translatedName += currentLine.toString();
                            }
                            names[i] = translatedName;
                        }
                    }
                }
            }
            // The name is joined back with '\n' so the second pass can split it into one row per
            // display line.
            invoice.line.get(n).name = joinLines(names, "\n");
        }

        // 2. Build cells list
        for (InvoiceLineInformations line : invoice.line) {
            if (line.name == null) { line.name = ""; }
            // Split the product name by line breaks
            String[] productLines = line.name.split("\n");

            // Iterate through each line of the product name
            boolean firstLine=true;
            // Continuation rows carry only name text, with empty strings in the other columns, so
            // an item's figures appear once, on its first row.
            for (String singleLine : productLines) {
                List<PdfCell> row = new ArrayList<PdfCell>();
                PdfCell pdfCell;

                if (!layout.script.equals (FontSpec.Script.HEBREW) && !layout.script.equals(FontSpec.Script.ARABIC)) {
                    pdfCell = newCell (FontSpec.FontRole.CORE, singleLine);
                    pdfCell.setWidth (layout.columnMetrics.widths[0]);
                    new StringBuilder().append("Height cell ").append(Float.toString (pdfCell.getHeight()));
                }
                else
                {
                    // Right-to-left rows draw the reordered single line through a
                    // CompositeTextLine, while the cell's own text stays the full line.name.
                    CompositeTextLine box = new CompositeTextLine (0, 0);
                    TextLine hebrewText = newText (FontSpec.FontRole.CORE);
                    hebrewText.setText(toDisplayText(singleLine));
                    // PDFjet's TextLine has no mode to set: the reordered text is drawn as it is.
                    box.addComponent(hebrewText);
                    pdfCell = newCell (FontSpec.FontRole.CORE, line.name);
                    pdfCell.setCompositeTextLine(box);
                }

                // The order of cells (name, reference, VAT, quantity, price, line total) must
                // match the widths array and the column labels drawn by startPage and
                // startFirstPage.
                row.add(pdfCell);

                if (layout.hasFooter) {
                    String refValue = "";
                    if (firstLine) {
                        if (line.reference != null)
                        {
                            refValue = line.reference.toString();
                        }
                    }
                    // The reference column exists only when layout.hasFooter is set; a null
                    // reference gives an empty cell.
                    row.add(new PdfCell(fontStream, refValue));
                }
                if (layout.hasSecondary) {
                    // Apply the same logic to VAT
                    String vatValue = (firstLine) ? line.vatRate.toString() : "";
                    PdfCell vatCell = new PdfCell(fontStream, vatValue);
                    vatCell.setTextAlignment(Align.RIGHT);
                    row.add(vatCell);
                }
                String qtyValue = "";
                if (firstLine)
                {
                    // qtyNoValue hides the quantity while keeping the cell.
                    if (!line.qtyNoValue) {
                        qtyValue = LocaleHelper.formatQuantity (line.quantity);
                    }
                }
                PdfCell quantityCell = new PdfCell(fontStream, qtyValue);
                quantityCell.setTextAlignment(Align.RIGHT);
                row.add(quantityCell);

                // Only an explicit false for documentTaxDefault shows prices excluding VAT; null
                // or true shows prices including VAT.
                Boolean totalsWithoutTax = false;
                if ((this.invoice.config.documentTaxDefault != null)
                    && (this.invoice.config.documentTaxDefault == false))
                {
                    totalsWithoutTax = true;
                }

                if (totalsWithoutTax)
                {
                    Double lineTotal = null;
                    if ((line.quantity != null) && (line.priceExclVat != null))
                    {
                        // The line total is computed here as quantity times unit price (for
                        // example, 3 × 12.50 = 37.50). If either value is null, the cell stays
                        // empty.
                        lineTotal = line.quantity * line.priceExclVat;
                    }

                    String value = "";
                    if ((firstLine) && (line.priceExclVat != null))
                    {
                        value = LocaleHelper.formatAmount(invoice.config.numberOfDecimals,true,line.priceExclVat);
                    }

                    PdfCell priceWithoutTaxCell = new PdfCell(fontStream, value);
                    priceWithoutTaxCell.setTextAlignment(Align.RIGHT);
                    row.add(priceWithoutTaxCell);

                    value = "";
                    if ((firstLine) && (lineTotal != null))
                    {
                        value = LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true,lineTotal);
                    }

                    PdfCell lineTotalCell = new PdfCell(fontStream, value);
                    lineTotalCell.setTextAlignment(Align.RIGHT);
                    row.add(lineTotalCell);
                }
                else {
                    Double lineTotal = null;
                    if ((line.quantity != null) && (line.priceInclVat != null)) {
                        // Same rule as the branch above, but with the VAT-inclusive unit price.
                        lineTotal = line.quantity * line.priceInclVat;
                    }
                    String value = "";
                    if ((firstLine) && (line.priceInclVat != null)) {
                        value = LocaleHelper.formatAmount(invoice.config.numberOfDecimals,true,line.priceInclVat);
                    }
                    PdfCell CellInclVat = new PdfCell(fontStream, value);
                    CellInclVat.setTextAlignment(Align.RIGHT);
                    row.add(CellInclVat);
                    value = "";
                    if ((firstLine) && (lineTotal != null))
                    {
                        value = LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, lineTotal);
                    }
                    PdfCell lineTotalCell = new PdfCell(fontStream, value);
                    lineTotalCell.setTextAlignment(Align.RIGHT);
                    row.add(lineTotalCell);
                }

                // Set each cell's width from its column; cells beyond the known columns keep theirs.
                for (int j = 0; j < row.size(); ++j) {
                    if (j < layout.columnMetrics.widths.length) {
                        row.get(j).setWidth (layout.columnMetrics.widths[j]);
                    }
                }
                rows.add(row);
                // Later rows of the same item leave the figure columns empty.
                firstLine = false;
            }
        }
        // Runs after all rows are built so that every row has the first row's column count.
        padRows(rows, fontStream);
        return rows;
    }

    /** Create a positioned text in the given font role. */
    private TextLine newTextAt(FontSpec.FontRole role, Point where) {
        // Goes through newText, so positioned text gets the same font choice and fallback.
        TextLine text = newText (role);
        text.setLocation(where.xPos, where.yPos);
        return text;
    }

    /** Starts a page. With drawHeader the company, invoice and customer blocks and the
     *  column labels are drawn; without it only the column labels. The terms are drawn
     *  on every page. */
    private Page startPage(PDF document, boolean drawHeader) throws Exception {
        // Each call adds a new page to the document; unlike startFirstPage, it draws no horizontal
        // rules.
        Page page = new Page(document, layout.pageSize);
        if (drawHeader) {
            TextLine txt = newTextAt(FontSpec.FontRole.BOLD, layout.cellGrid.headerMid);
            txt.setText (toDisplayText (invoice.config.name));
            txt.drawOn(page);

            String[] adress_lines = invoice.config.address.split("\n");
            int nl = 0;
            for (String line: adress_lines)
            {
                // rowLabelPoint receives both the line index and the total number of lines, so
                // each address line is placed knowing how many there are.
                txt = newTextAt(FontSpec.FontRole.CORE, layout.rowLabelPoint (nl, adress_lines.length));
                txt.setText (toDisplayText (line));
                txt.drawOn(page);
                ++nl;
            }

            String invoice_name = "";
            // invoiceType picks the title's translation key: 2 invoice, 1 order, 3 credit, 0
            // estimate. Any other value leaves the title as just the number.
            if (invoice.invoiceType == 2)
            {
                invoice_name = invoice.config.translations.get ("invoice");
            }
            else if (invoice.invoiceType == 1)
            {
                invoice_name = invoice.config.translations.get ("order");
            }
            else if (invoice.invoiceType == 3)
            {
                invoice_name = invoice.config.translations.get ("credit");
            }
            else if (invoice.invoiceType == 0)
            {
                invoice_name = invoice.config.translations.get ("estimate");
            }

            txt = newTextAt(FontSpec.FontRole.TITLE, layout.cellGrid.headerMidAlt);
            txt.setText (toDisplayText (invoice_name + " " + invoice.number + " "));
            txt.drawOn(page);

            DateFormat formatter = null;
            // Without a divider, the Android user date format for the context is used. Hebrew or
            // Arabic layouts use dd/MM/yy in the configuration locale. All others use the default
            // DateFormat instance.
            if (layout.hasDivider == false)
            {
                formatter = android.text.format.DateFormat.getDateFormat (context);
            }
            else if ((layout.script == FontSpec.Script.HEBREW) || (layout.script == FontSpec.Script.ARABIC))
            {
                android.content.res.Configuration config = context.getResources().getConfiguration();

                formatter = new SimpleDateFormat("dd/MM/yy", config.locale);
            }
            else {
                formatter = (DateFormat.getDateInstance());
            }
            // Only a null result from the Android formatter reaches this dd/MM/yy fallback.
            if (formatter == null) {
                formatter = (new SimpleDateFormat("dd/MM/yy"));
            }

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.headerEnd);
            txt.setText (toDisplayText (invoice.config.translations.get ("date")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.footerLeft);
            txt.setText (toDisplayText (formatter.format (invoice.invoiceDate)));
            txt.drawOn(page);
            // Compact layouts leave out both the due-date label and its value.
            if (!layout.compact) {
                txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.footerRight);
                txt.setText (toDisplayText (invoice.config.translations.get ("duedate")));
                txt.drawOn(page);

                txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.footerMid);
                txt.setText(toDisplayText(formatter.format(invoice.dueDate)));
                txt.drawOn(page);
            }
            // The customer block always takes four lines, placed with customerLinePoint(index, 4).
            txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint(0, 4));
            txt.setText (toDisplayText (invoice.customerName));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint(1, 4));
            txt.setText (toDisplayText (invoice.customerAdress1));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint(2, 4));
            txt.setText (toDisplayText (invoice.customerAdress2));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint(3, 4));
            txt.setText (toDisplayText (invoice.customerAdress3));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.labelTop);
            txt.setText (toDisplayText (invoice.config.translations.get ("product")));
            txt.drawOn(page);

            if (layout.hasFooter) {
                txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.optionalTop);
                txt.setText (toDisplayText (invoice.config.translations.get ("reference")));
                txt.drawOn(page);
            }

            if (layout.hasSecondary) {
                txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.optionalTopAlt);
                txt.setText (toDisplayText (invoice.config.translations.get ("vat")));
                txt.drawOn(page);
            }

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.valueTop);
            txt.setText (toDisplayText (invoice.config.translations.get ("qty")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.midTop);
            txt.setText (toDisplayText (invoice.config.translations.get ("price")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.midTopAlt);
            // The currency text is drawn without toDisplayText, so it is never reordered.
            txt.setText (invoice.config.money);
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.bottomLabel);
            txt.setText (toDisplayText (invoice.config.translations.get ("linetotal")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.bottomOptional);
            txt.setText (invoice.config.money);
            txt.drawOn(page);
        }
        else
        {
            // Continuation pages get the column labels at the firstRow and secondRow points
            // instead of the header points.
            TextLine txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.firstRowLabel);
            txt.setText (toDisplayText (invoice.config.translations.get ("product")));
            txt.drawOn(page);

            if (layout.hasFooter) {
                txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.firstRowOptional);
                txt.setText (toDisplayText (invoice.config.translations.get ("reference")));
                txt.drawOn(page);
            }

            if (layout.hasSecondary) {
                txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.firstRowOptionalAlt);
                txt.setText (toDisplayText (invoice.config.translations.get ("vat")));
                txt.drawOn(page);
            }

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.firstRowValue);
            txt.setText (toDisplayText (invoice.config.translations.get ("qty")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.secondRowLabel);
            txt.setText (toDisplayText (invoice.config.translations.get ("price")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.secondRowValue);
            txt.setText (invoice.config.money);
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.secondRowOptional);
            txt.setText (toDisplayText (invoice.config.translations.get ("linetotal")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.secondRowOptionalAlt);
            txt.setText (invoice.config.money);
            txt.drawOn(page);
        }

        // The terms start at the totalsPoint that writePdf set. Each block's real height moves y
        // down, so a wrapped line pushes the next one lower. With heights of 10 and 20 starting at
        // 700, lines go at 700 and 710.
        float yPosition =  layout.cellGrid.totalsPoint.yPos;
        String[] txtarray = invoice.config.termsConditions.split("\n");
        TextBlock textBlock;
        for (String txtaline: txtarray)
        {
            textBlock = newTextBlock (FontSpec.FontRole.SMALL);
            textBlock.setLocation (layout.cellGrid.totalsPoint.xPos, yPosition);
            textBlock.setText (toDisplayText (txtaline));
            textBlock.setWidth (layout.cellGrid.termsWidth);
            textBlock.drawOn(page);
            yPosition += textBlock.getHeight();
        }

        return page;
    }

    private Page startFirstPage(PDF document) throws Exception {
        Page page = new Page(document, layout.pageSize);

        // Horizontal rules are drawn only on pages started here; startPage pages get vertical
        // rules from drawContinuationPages instead.
        for (Line rule: layout.buildHorizontalRules())
        {
            rule.drawOn(page);
        }

        TextLine txt = newTextAt(FontSpec.FontRole.BOLD, layout.cellGrid.headerMid);
        txt.setText (toDisplayText (invoice.config.name));
        txt.drawOn(page);

        String[] adress_lines = invoice.config.address.split("\n");
        int nl = 0;
        for (String line: adress_lines)
        {
            txt = newTextAt(FontSpec.FontRole.CORE, layout.rowLabelPoint (nl, adress_lines.length));
            txt.setText (toDisplayText (line));
            txt.drawOn(page);
            ++nl;
        }

        String invoice_name = "";
        if (invoice.invoiceType == 2)
        {
            invoice_name = invoice.config.translations.get ("invoice");
        }
        else if (invoice.invoiceType == 1)
        {
            invoice_name = invoice.config.translations.get ("order");
        }
        else if (invoice.invoiceType == 3)
        {
            invoice_name = invoice.config.translations.get ("credit");
        }
        else if (invoice.invoiceType == 0)
        {
            invoice_name = invoice.config.translations.get ("estimate");
        }

        txt = newTextAt(FontSpec.FontRole.TITLE, layout.cellGrid.headerMidAlt);
        txt.setText (toDisplayText (invoice_name + " " + invoice.number + " "));
        txt.drawOn(page);

        DateFormat formatter = null;
        // Unlike startPage, only Hebrew takes the dd/MM/yy pattern, and there is no null fallback
        // for the formatter.
        if (layout.hasDivider == false)
        {
            formatter = android.text.format.DateFormat.getDateFormat (context);
        }
        else
        {
            if (layout.script == FontSpec.Script.HEBREW)
            {
                android.content.res.Configuration config = context.getResources().getConfiguration();

                formatter = new SimpleDateFormat("dd/MM/yy", config.locale);
            }
            else {
                formatter = (DateFormat.getDateInstance());
            }
        }

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.headerEnd);
        txt.setText (toDisplayText (invoice.config.translations.get ("date")));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.footerLeft);
        txt.setText (toDisplayText (formatter.format (invoice.invoiceDate)));
        txt.drawOn(page);
        if (!layout.compact) {
            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.footerRight);
            txt.setText (toDisplayText (invoice.config.translations.get ("duedate")));
            txt.drawOn(page);

            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.footerMid);
            txt.setText(toDisplayText(formatter.format(invoice.dueDate)));
            txt.drawOn(page);
        }
        txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint (0, 4));
        txt.setText (toDisplayText (invoice.customerName));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint (1, 4));
        txt.setText (toDisplayText (invoice.customerAdress1));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint (2, 4));
        txt.setText (toDisplayText (invoice.customerAdress2));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.customerLinePoint (3, 4));
        txt.setText (toDisplayText (invoice.customerAdress3));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.labelTop);
        txt.setText (toDisplayText (invoice.config.translations.get ("product")));
        txt.drawOn(page);

        if (layout.hasFooter) {
            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.optionalTop);
            txt.setText (toDisplayText (invoice.config.translations.get ("reference")));
            txt.drawOn(page);
        }

        if (layout.hasSecondary) {
            txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.optionalTopAlt);
            txt.setText (toDisplayText (invoice.config.translations.get ("vat")));
            txt.drawOn(page);
        }

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.valueTop);
        txt.setText (toDisplayText (invoice.config.translations.get ("qty")));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.midTop);
        txt.setText (toDisplayText (invoice.config.translations.get ("price")));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.midTopAlt);
        txt.setText (invoice.config.money);
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.bottomLabel);
        txt.setText (toDisplayText (invoice.config.translations.get ("linetotal")));
        txt.drawOn(page);

        txt = newTextAt(FontSpec.FontRole.CORE, layout.cellGrid.bottomOptional);
        txt.setText (invoice.config.money);
        txt.drawOn(page);

        // Like startPage, the terms start at totalsPoint, their own height above summaryPoint.
        float yStart = layout.cellGrid.totalsPoint.yPos;
        String[] txtarray = invoice.config.termsConditions.split("\n");
        TextBlock textBlock;
        for (String txtaline: txtarray)
        {
            textBlock = newTextBlock (FontSpec.FontRole.SMALL);
            textBlock.setLocation (layout.cellGrid.totalsPoint.xPos, yStart);
            textBlock.setText (toDisplayText (txtaline));
            textBlock.setWidth (layout.cellGrid.termsWidth);
            textBlock.drawOn(page);
            yStart += textBlock.getHeight();
        }

        return page;
    }

    /**
     * Rebuilds a name from its split lines. String.split drops trailing empty strings, so "A\n\n"
     * comes back as "A" after the round trip.
     */
    private static String joinLines(String[] lines, String separator) {
        StringBuffer res = new StringBuffer();
        for (int j = 0; j < lines.length; ++j) {
            if (j != 0) { res.append(separator); }
            res.append(lines[j]);
        }
        return res.toString();
    }

    /**
     * nl is the row offset for subtotal or total (writePdf passes discountRows). w1 is the totals
     * y value (totalsOnYPage), passed on to headerPoint with each row.
     */
    private void drawTotals (int nl, float w1, int paymentInfoRowCount, float xDataPos, Page page) throws Exception
    {
        // The payment block is drawn only when at least one payment text has content, as counted
        // by writePdf.
        if (paymentInfoRowCount > 0) {
            TextLine textStream;

            float w = 0;

            // Label column width: the widest payment-method label plus a margin
            textStream = newTextAt(FontSpec.FontRole.BOLD, layout.cellGrid.footerRight);
            textStream.setText(toDisplayText(this.invoice.config.translations.get("bybanktransfer"))); w = textStream.getWidth();

            textStream.setText(toDisplayText(this.invoice.config.translations.get("bycheck"))); w = Math.max(textStream.getWidth(),w);
            textStream.setText(toDisplayText(this.invoice.config.translations.get("bypaypal"))); w = Math.max(textStream.getWidth(),w);
            textStream.setText(toDisplayText(this.invoice.config.translations.get("byother"))); w = Math.max(textStream.getWidth(),w);

            w += 5;

            // The heading sits on row 1 and the first method starts on row 2.
            textStream = newTextAt(FontSpec.FontRole.BOLD, layout.dataPoint(true, 1, xDataPos, w));
            textStream.setText(toDisplayText(this.invoice.config.translations.get("payementinstructions"))); textStream.drawOn(page);

            int totalLines = 2;

            // Each call returns the next free row, so the methods stack. A two-line bank transfer
            // fills rows 2 and 3, and a check text then starts at row 4.
            totalLines = drawPaymentDetail(page, xDataPos, totalLines, "bybanktransfer", this.invoice.config.paiementBankTransfer, w);
            totalLines = drawPaymentDetail(page, xDataPos, totalLines, "bycheck", this.invoice.config.paiementCheck, w);
            totalLines = drawPaymentDetail(page, xDataPos, totalLines, "bypaypal", this.invoice.config.paiementPaypal, w);
            drawPaymentDetail(page, xDataPos, totalLines, "byother", this.invoice.config.paiementOther, w);
        }

        {
            // The amounts use the last column's width, as drawInvoiceBody does.
            float w2 = layout.columnMetrics.widths[layout.columnCount() - 1];

            // The discount row is always at row 0; subtotal, VAT and total start at row nl, which
            // writePdf sets to 1 when a discount exists.
            if ((invoice.globalDiscount != 0) || (invoice.globalDiscountAmount != 0)) {
                String discountText = "";
                if (invoice.globalDiscount != 0) {
                    String v2;
                    // A whole-number percentage prints without decimals, for example "Discount :
                    // 15 %".
                    if (invoice.globalDiscount % 1 == 0) {
                        v2 = Long.toString(Math.round(invoice.globalDiscount));
                    } else {
                        v2 = LocaleHelper.formatAmount(invoice.config.numberOfDecimals, true, invoice.globalDiscount);
                    }
                    discountText = toDisplayText (this.invoice.config.translations.get ("discount")) + " : " + v2 + " %";
                } else if (invoice.globalDiscountAmount != 0) {
                    discountText = toDisplayText (this.invoice.config.translations.get ("discount"));
                }
                TextLine textStream = newTextAt(FontSpec.FontRole.BOLD, layout.headerPoint (true, 0, w1));
                textStream.setText(discountText); textStream.drawOn(page);
                TextBlock valStream = newTextBlockAt (FontSpec.FontRole.BOLD, layout.headerPoint (false, 0, w1), w2);
                valStream.setText(LocaleHelper.formatAmount (invoice.config.numberOfDecimals, true, invoice.getTotalDiscount())); valStream.drawOn(page);
            }

            if (!invoice.noVat) {
                TextLine textStream = newTextAt(FontSpec.FontRole.BOLD, layout.headerPoint (true, nl, w1));
                textStream.setText(toDisplayText (this.invoice.config.translations.get ("subtotal"))); textStream.drawOn(page);

                TextBlock valStream = newTextBlockAt (FontSpec.FontRole.BOLD, layout.headerPoint (false, nl, w1), w2);
                valStream.setText(LocaleHelper.formatAmount (invoice.config.numberOfDecimals, true, invoice.getTotalWithoutVat())); valStream.drawOn(page);

                textStream = newTextAt(FontSpec.FontRole.BOLD, layout.headerPoint (true, nl + 1, w1));
                textStream.setText(toDisplayText (this.invoice.config.translations.get ("vat"))); textStream.drawOn(page);

                valStream = newTextBlockAt (FontSpec.FontRole.BOLD, layout.headerPoint (false, nl + 1, w1), w2);
                valStream.setText(LocaleHelper.formatAmount (invoice.config.numberOfDecimals, true, invoice.getTotalVat())); valStream.drawOn(page);

                textStream = newTextAt(FontSpec.FontRole.BOLD, layout.headerPoint (true, nl + 2, w1));
                textStream.setText(toDisplayText (this.invoice.config.translations.get ("total"))); textStream.drawOn(page);

                valStream = newTextBlockAt (FontSpec.FontRole.BOLD, layout.headerPoint (false, nl + 2, w1), w2);
                valStream.setText(LocaleHelper.formatAmount (invoice.config.numberOfDecimals, true, invoice.getTotalWithVat())); valStream.drawOn(page);
            }
            else {
                TextLine textStream = newTextAt(FontSpec.FontRole.BOLD, layout.headerPoint (true, nl, w1));
                textStream.setText(toDisplayText (this.invoice.config.translations.get ("total"))); textStream.drawOn(page);

                TextBlock valStream = newTextBlockAt (FontSpec.FontRole.BOLD, layout.headerPoint (false, nl, w1), w2);
                valStream.setText(LocaleHelper.formatAmount (invoice.config.numberOfDecimals, true, invoice.getTotalWithVat())); valStream.drawOn(page);
            }
        }
    }

    /** Draws one payment method (label and its lines) from row nlData; returns the next free row. */
    private int drawPaymentDetail (Page page, float xDataPos, int nlData, String label, String value, float w) throws Exception
    {
        int lineNo = 0;
        // A null or empty value draws nothing and returns nlData unchanged, so the next method
        // reuses the same row.
        if ((value != null) && (value.equals("") == false)) {
            // The label shares a row with the first value line; further value lines go below it.
            TextLine textStream = newTextAt(FontSpec.FontRole.BOLD, layout.dataPoint(true, nlData, xDataPos, w));
            textStream.setText(toDisplayText(this.invoice.config.translations.get(label))); textStream.drawOn(page);

            String[] paiementLignes = value.split("\n");
            for (String paiementLigne : paiementLignes) {
                textStream = newTextAt(FontSpec.FontRole.CORE, layout.dataPoint(false, nlData + lineNo, xDataPos, w));
                // Payment text is drawn as given, without toDisplayText reordering.
                textStream.setText(paiementLigne);
                textStream.drawOn(page);
                ++lineNo;
            }
        }

        // For a three-line value starting at row 2 this returns 5.
        return lineNo + nlData;
    }



    /** Renders the rows of one flow, starting further pages (column labels only) as needed.
     *  With showSummary the totals are drawn after the last row. */
    private void drawContinuationPages (PDF document, Page page, PdfTable flow,
                                        float top, float bottom, int pageNo, int pageCount,
                                        boolean showSummary, int totalLines, float w1, int paymentInfoRowCount, float xDataPos)
            throws Exception {
        for (;;)
        {
            // Vertical rules between top and bottom are drawn on every page of this flow, the
            // first one included.
            for (Line rule: layout.buildVerticalRules (top, bottom))
            {
                rule.drawOn (page);
            }

            // Each pass draws the next page's share of rows until hasMoreData turns false.
            flow.drawOn (page);
            if (invoice.config.getLogoPosition() != -1) {
                drawLogo(document, page, invoice.config.logoPath, invoice.config.getLogoPosition());
            }
            if (pageCount > 1) {
                TextLine pg = newText (FontSpec.FontRole.CORE);
                Point hl = layout.cellGrid.headerLeft;
                pg.setLocation(hl.xPos, hl.yPos);
                // The page label uses the "page" translation, numbered from the pageNo passed in,
                // out of the total across all flows.
                pg.setText(toDisplayText((String) invoice.config.translations.get("page") + " " + pageNo + " / " + pageCount));
                pg.drawOn(page);
            }
            if (flow.hasMoreData() == false)
            {
                if (showSummary)
                {
                    // Totals and payment instructions go only on the last page of a flow called
                    // with showSummary.
                    drawTotals (totalLines, w1, paymentInfoRowCount, xDataPos, page);
                }

                break;
            }

            // Later pages of the flow carry only column labels and terms, not the full header.
            page = startPage(document,false);
            ++pageNo;
        }

        // Clears the table's page counter once the flow is finished.
        flow.resetRenderedPagesCount();
    }

    private void drawLogo(PDF document, Page page, String logoPath, Integer logoPosition) {
        FileInputStream fisLogo = null;
        try {
            File file = new File(logoPath);
            // A missing file draws nothing and raises no error.
            if (file.exists()) {
                try {
                    // Records the logo file size as a Crashlytics key; a failure in this call is
                    // recorded and ignored.
                    FirebaseCrashlytics.getInstance().setCustomKey ("Logo length", file.length());
                }
                catch (Exception e)
                {
                    FirebaseCrashlytics.getInstance().recordException (e);
                }
                fisLogo = new FileInputStream(logoPath);

                Image image = null;
                image = new Image(document, fisLogo, 0);
                // The logo is drawn at half its native size.
                image.scaleBy (0.50f);
                // Position 0 puts the image's left edge at headerRight. Any other value moves it
                // left by its width so its right edge ends at headerRight.
                if (logoPosition == 0) {
                    Point hr = layout.cellGrid.headerRight;
                    image.setPosition(hr.xPos, hr.yPos);
                }
                else
                {
                    image.setPosition(layout.cellGrid.headerRight.xPos - image.getWidth(), layout.cellGrid.headerRight.yPos);
                }

                image.drawOn(page);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log ("E/PdfGeneration: " + logoPath);
            FirebaseCrashlytics.getInstance().recordException (e);
        } finally {
            // Closes the stream on every path; a failure to close is only recorded.
            if (fisLogo != null) {
                try {
                    fisLogo.close();
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException (e);
                    e.printStackTrace();
                }
            }
        }
    }

    private void writePdf(File file) throws Exception {
        // The stream is closed in finally whether or not the drawing succeeds.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            PDF document = new PDF(new BufferedOutputStream(fos));
            // PDFjet 5.75 writes its own Producer entry and has no setter for it.
            // Font streams are loaded into the document before the first text object is built from
            // layout.fonts below.
            layout.loadFontStreams(document,context);
            TextLine textStream;

            // Used only to measure one CORE line height, which sizes the terms block and the
            // margins below.
            textStream = newText(FontSpec.FontRole.CORE);

            float yPath = textStream.getHeight();
            new StringBuilder().append("Height Line : ").append(yPath);

            // Estimates the terms height as line count times line height, ignoring wrapping. For
            // example, 3 lines × 10 = 30.
            float yPath2 = this.invoice.config.termsConditions.split("\n").length * yPath;

            // Terms block moves up by its own height
            float yTerms = layout.cellGrid.summaryPoint.yPos - yPath2;
            // With summaryPoint.yPos 800 and a terms height of 30, the terms start at 770. This
            // has to be set before startPage or startFirstPage read totalsPoint.
            layout.cellGrid.totalsPoint = new Point (layout.cellGrid.summaryPoint.xPos, yTerms);

            // One extra totals row when either discount field is non-zero; it is also passed to
            // drawTotals as nl.
            int discountRows = ((invoice.globalDiscount != 0) || (invoice.globalDiscountAmount != 0)) ? 1 : 0;
            float totalsOnYPage = layout.rowTop (3 + discountRows);

            // Adds up the line counts of every non-empty payment text. A two-line check text plus
            // a one-line PayPal text gives 3.
            int paymentInfoRowCount = 0;
            if ((invoice.config.paiementCheck != null) && (invoice.config.paiementCheck.equals("") == false)) {
                String[] lines = invoice.config.paiementCheck.split("\n");
                paymentInfoRowCount += lines.length;
            }
            if ((invoice.config.paiementBankTransfer != null) && (invoice.config.paiementBankTransfer.equals("") == false)) {
                String[] lines = invoice.config.paiementBankTransfer.split("\n");
                paymentInfoRowCount += lines.length;
            }
            if ((invoice.config.paiementPaypal != null) && (invoice.config.paiementPaypal.equals("") == false)) {
                String[] lines = invoice.config.paiementPaypal.split("\n");
                paymentInfoRowCount += lines.length;
            }
            if ((invoice.config.paiementOther != null) && (invoice.config.paiementOther.equals("") == false)) {
                String[] lines = invoice.config.paiementOther.split("\n");
                paymentInfoRowCount += lines.length;
            }

            float yPaymentInfoPos = layout.rowBottom (paymentInfoRowCount);

            // Both positions take the lower of the two values
            if (yPaymentInfoPos < totalsOnYPage) {
                totalsOnYPage = yPaymentInfoPos;
            }
            else {
                if (totalsOnYPage < yPaymentInfoPos) {
                    yPaymentInfoPos = totalsOnYPage;
                }
            }

            // Email and phone are added to the stored company address as extra lines, so the
            // header draws them with the address. This changes invoice.config itself.
            if ((invoice.config.email != null) && (invoice.config.email.equals ("") == false)) {
                invoice.config.address += "\n" + invoice.config.email;
            }
            if ((invoice.config.phone != null) && (invoice.config.phone.equals ("") == false)) {
                invoice.config.address += "\n" + invoice.config.phone;
            }

            // The wide layout lays out pages through PageSplitter and up to three flows; other
            // layouts use drawInvoiceBody.
            if (layout.isWideLayout()) {
                List<List<PdfCell>> cellList = buildLineCells(invoice);

                float top = layout.columnMetrics.origin.yPos;
                float contTop = layout.cellGrid.continuationTop;
                // Two line heights are taken off the totals and terms limits handed to the
                // splitter.
                float h2 = yPath * 2;

                PageSplitter splitter = new PageSplitter();
                // The first page gets the full header before splitting, so the splitter sees the
                // real page.
                Page page = startPage(document,true);
                splitter.split(cellList, page, layout, top,
                        contTop, totalsOnYPage - h2, yTerms - h2);

                // The total page count across all three groups, used for "n / m" numbering in
                // every flow.
                int pageCount = splitter.firstCount
                        + splitter.secondCount
                        + splitter.thirdCount;
                if (splitter.firstRows != null) {
                    PdfTable flow = layout.buildPage(page, splitter.firstRows,
                            splitter.firstTop, splitter.firstBottom);
                    // The first group shows totals only when the whole invoice fits on one page;
                    // its numbering starts at 1.
                    drawContinuationPages(document, page, flow,
                            splitter.firstTop, splitter.firstBottom,
                            1, pageCount, (pageCount == 1), discountRows, totalsOnYPage, paymentInfoRowCount, yPaymentInfoPos);
                }
                // The second group starts on a new labels-only page and never shows totals.
                if (splitter.secondCount > 0) {
                    page = startPage(document, false);
                    PdfTable flow = layout.buildPage(page, splitter.secondRows,
                            splitter.secondTop, splitter.secondBottom);
                    drawContinuationPages(document, page, flow,
                            splitter.secondTop, splitter.secondBottom,
                            splitter.firstCount + 1, pageCount, false, discountRows, totalsOnYPage, paymentInfoRowCount, yPaymentInfoPos);
                }
                // The third group draws the totals after its last row, numbering on from the first
                // two groups.
                if (splitter.thirdCount > 0) {
                    page = startPage(document, false);
                    PdfTable flow = layout.buildPage(page, splitter.thirdRows,
                            splitter.thirdTop, splitter.thirdBottom);
                    drawContinuationPages(document, page, flow,
                            splitter.thirdTop, splitter.thirdBottom,
                            splitter.firstCount + splitter.secondCount + 1, pageCount, true, discountRows, totalsOnYPage, paymentInfoRowCount, yPaymentInfoPos);
                }
            }
            else {
                drawInvoiceBody(document);
            }

            // Finishes the PDF; the finally block then closes the file stream.
            document.close();
        } finally {
            fos.close();
        }
    }

    /** Writes the PDF and returns its file. Errors are logged and kept in error, so
     *  deliverResult reports them instead of handing on the file. */
    protected File generatePdfFile(Void... params) {
        File file = null;
        try {
            if (useCache) {
                File dir;
                if (cacheDirPath != null) {
                    dir = new File (cacheDirPath);
                }
                else {
                    dir = this.context.getCacheDir();
                }
                // The leading slash still puts the file inside dir. The fixed name means each run
                // in cache mode reuses the same file.
                file = new File(dir, "/tmpinvoice.pdf");
                if (fileName != null)
                {
                    file = new File(dir, "/" + fileName + ".pdf");
                }
                if (!file.exists()) {
                    file.delete();
                }
            } else {
                // The file is named after the invoice number in the directory LocaleHelper returns
                // for the invoice type.
                file = new File(LocaleHelper.invoiceDirectory(this.context,this.invoice.invoiceType.toString()), invoice.number + ".pdf");
            }
            writePdf(file);
        } catch(IOException e) {
            error = e;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            error = e;
            // On Marshmallow or later, other failures also record whether storage write permission
            // is granted, as a Crashlytics key.
            if ((BuildCompat.isMarshmallowOrLater() == true) && (this.context != null))
            {
                boolean bGranted = this.context.checkSelfPermission (android.Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
                FirebaseCrashlytics.getInstance().setCustomKey ("Permission WRITE_EXTERNAL_STORAGE", bGranted);
            }
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // After a failure this is null or a file however far the write got, and error is set.
        return file;
    }

    @Override
    protected File doInBackground(Void... params) {
        // Runs off the UI thread, so nothing on this path shows UI; messages wait for
        // onPostExecute.
        return generatePdfFile(params);
    }

    /**
     * Create a cell in the given font role. When the role uses a secondary font,
     * the primary font is set as fallback.
     */
    public PdfCell newCell(FontSpec.FontRole role, String text) {
        PdfCell cell;
        // hasStreamSource picks the secondary font with the primary as fallback. newText,
        // newTextBlock and newTextBlockAt choose fonts the same way, so every object of one role
        // matches.
        if (layout.fonts.get(role).hasStreamSource()) {
            cell = new PdfCell (layout.fonts.get(role).secondaryStream, text);
            cell.setFallbackFont (layout.fonts.get(role).primaryStream);
        }
        else {
            cell = new PdfCell (layout.fonts.get(role).primaryStream, text);
        }

        return cell;
    }

    /**
     * Create a text in the given font role. When the role uses a secondary font,
     * the primary font is set as fallback.
     */
    public TextLine newText(FontSpec.FontRole role) {
        TextLine text;
        Font fontStream;
        if (layout.fonts.get(role).hasStreamSource()) {
            fontStream = layout.fonts.get(role).secondaryStream;
        }
        else {
            fontStream = layout.fonts.get(role).primaryStream;
        }

        text = new TextLine (fontStream);

        // The fallback is attached only after construction, and only when the secondary font was
        // chosen.
        if (layout.fonts.get(role).hasStreamSource()) {
            text.setFallbackFont(layout.fonts.get(role).primaryStream);
        }
        return text;
    }

    /**
     * Same font choice as newCell; callers set location and width themselves, as startPage does
     * for the terms.
     */
    public TextBlock newTextBlock(FontSpec.FontRole role) {
        TextBlock textBlock;
        if (layout.fonts.get(role).hasStreamSource()) {
            textBlock = new TextBlock(layout.fonts.get(role).secondaryStream);
            textBlock.setFallbackFont(layout.fonts.get(role).primaryStream);
        }
        else
        {
            textBlock = new TextBlock (layout.fonts.get(role).primaryStream);
        }
        return textBlock;
    }

    public TextBlock newTextBlockAt(FontSpec.FontRole role, Point where, float width) {
        TextBlock textBlock;
        if (layout.fonts.get(role).hasStreamSource()) {
            textBlock = new TextBlock (layout.fonts.get(role).secondaryStream);
            textBlock.setFallbackFont(layout.fonts.get(role).primaryStream);
        }
        else
        {
            textBlock = new TextBlock (layout.fonts.get(role).primaryStream);
        }
        // The given width limits wrapping. The totals pass the last column's width so amounts stay
        // inside that column.
        textBlock.setLocation(where.xPos, where.yPos);
        textBlock.setWidth(width);

        return textBlock;
    }

    @Override
    protected void onPostExecute(File file) {
        // Runs on the UI thread, which is why the toast is shown from deliverResult.
        deliverResult(file);
    }

    protected void deliverResult (File file)
    {
        // A recorded error takes precedence: the listener gets nothing, even if a partial file
        // exists.
        if (error != null) {
            // Save-error message followed by the cause
            Toast.makeText (context,context.getString(R.string.pdf_save_error) + " : " + error.getMessage() ,Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(error);
        }
        else
        {
            // With no listener, a successful file is simply not handed on.
            if (this.listener != null) {
                this.listener.savePdf(file);
            }
        }
    }
}
