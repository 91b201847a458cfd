/*
 * Generates an invoice PDF and hands the produced file back to whoever asked for it. generatePdf
 * loads the invoice, its lines and settings, builds a transfer with the configuration included,
 * scans the lines for references and differing VAT rates, picks a font script and a table layout,
 * then starts an InvoicePdfTask that receives this helper. savePdf is the receiving end: it routes
 * the file by which constructor was used, to a PDF fragment, an email fragment, or an activity
 * implementing PdfActionListener according to the requested action. Because savePdf reads the
 * invoice loaded by generatePdf, generatePdf has to run first on the same helper.
 */
package app.invoice.service;

import app.dao.CustomerDao;
import app.dao.InvoiceDao;
import app.dao.InvoiceLineDao;
import app.dao.ParameterDao;
import app.invoice.support.InvoicePdfTask;
import app.invoice.support.InvoiceSettings;
import table.layout.CompactTableLayout;
import table.layout.FontSpec;
import table.layout.LetterTableLayout;
import table.layout.LetterTableLayoutAdjusted;
import table.layout.PortraitTableLayout;
import table.layout.PortraitTableLayoutAdjusted;
import table.layout.TableLayout;

import android.app.Activity;
import android.widget.Toast;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.ws.InvoiceLineInformations;
import com.zaltador.invoice.businessobjects.ws.InvoiceTransfer;
import com.zaltador.invoice.ui.fragment.InvoiceEmailFragment;
import com.zaltador.invoice.ui.fragment.InvoicePdfFragment;

import com.zaltador.invoice.ui.common.PdfActionListener;

import java.io.File;

/**
 * Helper class for retrieving Pdf.
 */
public class PdfHelper {

    private static final String TAG = PdfHelper.class.getSimpleName();

    /**
     * Used for database access, toasts and, in the action path, as the PdfActionListener receiving
     * the file.
     */
    private final Activity activity;

    /**
     * Set only by the PDF-fragment constructor; when non-null, savePdf loads the file into it.
     */
    private InvoicePdfFragment fragment;

    /**
     * Loaded by generatePdf and read by savePdf for the invoice id passed to the listener.
     */
    private Invoice invoice;

    /**
     * Set only by the email-fragment constructor; savePdf sends the file through it.
     */
    private InvoiceEmailFragment legacyFragment;

    /**
     * Set only by the activity constructor; stays null otherwise, and a null action makes savePdf
     * do nothing in the listener branch.
     */
    private Integer action;
    /**
     * savePdf compares the action with these values using ==, which compares Integer references,
     * so callers pass these constants.
     */
    public static final Integer ACTION_NONE = 0;
    public static final Integer ACTION_VIEW = 1;
    public static final Integer ACTION_SEND = 2;
    public static final Integer ACTION_EMAIL = 3;
    public static final Integer ACTION_PRINT = 4;

    public PdfHelper(InvoicePdfFragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    public PdfHelper(InvoiceEmailFragment fragment) {
        this.activity = fragment.getActivity();
        this.legacyFragment = fragment;
    }

    /**
     * Activity path: with no fragment set, savePdf falls through to the PdfActionListener branch
     * and dispatches on the given action.
     */
    public PdfHelper(Activity activity, Integer action)
    {
        this.activity = activity;
        fragment = null;
        this.action = action;
    }
    /**
     * Launch Pdf generation.
     */
    public void generatePdf(long invoiceId, boolean sharePdf) {
        // Any failure while loading or building, such as a missing invoice, is recorded to
        // Crashlytics and stops generation, so no task is started.
        try  {
            InvoiceDao invoiceDao = AppDatabase.getInstance(activity).getInvoiceDao();
            InvoiceLineDao invoiceLineDao = AppDatabase.getInstance(activity).getInvoiceLineDao();
            CustomerDao customerDao = AppDatabase.getInstance(activity).getCustomerDao();
            ParameterDao userDao = AppDatabase.getInstance(activity).getUserDao();
            invoice = invoiceDao.findById(invoiceId);
            // A null or zero discount counts as no discount for the layout.
            boolean discount = invoice.discount != null && invoice.discount != 0;
            // Both layout flags default to false when the setting is absent.
            boolean ddate = InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType
                    .TYPE_DISABLEDUEDATE, false);
            boolean datef = InvoiceSettings.getBooleanParameter(userDao, InvoiceSettings.ParameterType
                    .TYPE_DATEFORMAT, false);
            // Number of decimals
            int numberOfDecimals = InvoiceSettings.getNumberOfDecimals(userDao);

            // Configuration is included here because the layout choice below reads
            // config.reportFormat and the logo position.
            InvoiceTransfer invoiceTransfer =
                    InvoiceTransferBuilder.buildInvoiceTransfer(activity, userDao, invoice,invoiceLineDao, customerDao, false,
                            numberOfDecimals);
            boolean diffTax = false;
            Double prevTax = null;
            boolean ref = false;

            // Only scans the lines: the copy is used just to compare rates, and nothing is added
            // to the transfer.
            for (InvoiceLineInformations line : invoiceTransfer.line)
            {
                InvoiceLineInformations updatedInvoiceLine =
                        new InvoiceLineInformations(
                                line.name,
                                line.quantity,
                                line.priceExclVat,
                                line.vatRate,
                                line.reference,
                                line.typePrice,
                                line.priceInclVat);

                // Any line with a non-empty reference makes the layout show a reference column.
                if (line.reference != null && !line.reference.equals(""))
                {
                    ref = true;
                }

                // Every rate is compared with the first line's rate, not the previous one; rates
                // 20, 20, 10 give prevTax 20 and set diffTax on the third line. With VAT disabled
                // all rates were zeroed by the builder, so diffTax stays false.
                if (prevTax == null)
                {
                    prevTax = updatedInvoiceLine.vatRate;
                }
                else if (!prevTax.equals(updatedInvoiceLine.vatRate))
                {
                    diffTax = true;
                }
            }
            //get the pdf font
            String font = InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_FONT);

            // The font setting "cyr", "ar" or "he" selects Cyrillic, Arabic or Hebrew; any other
            // value keeps the common script.
            FontSpec.Script fontSpec = FontSpec.Script.COMMON;

            if (font.equals("cyr"))
                fontSpec = FontSpec.Script.CYRILLIC;
            else if (font.equals("ar"))
                fontSpec = FontSpec.Script.ARABIC;
            else if (font.equals("he"))
                fontSpec = FontSpec.Script.HEBREW;

            TableLayout layout = null;
            // Report formats are matched as exact, case-sensitive strings; "Letter Beta", "Letter"
            // and "LETTER" share one layout, and any unmatched format, including A4, gets the
            // adjusted portrait layout.
            if(invoiceTransfer.config.reportFormat.equals("LetterLegacy"))
                layout = new LetterTableLayout(invoiceTransfer.config.getLogoPosition(), diffTax, ref, datef, ddate, discount, fontSpec);
            else if(invoiceTransfer.config.reportFormat.equals("A4Legacy"))
                layout = new PortraitTableLayout(invoiceTransfer.config.getLogoPosition(), diffTax, ref, datef, ddate, discount, fontSpec);
            else if((invoiceTransfer.config.reportFormat.equals("Letter Beta") || invoiceTransfer.config.reportFormat.equals("Letter") || invoiceTransfer.config.reportFormat.equals("LETTER")))
                layout = new LetterTableLayoutAdjusted(invoiceTransfer.config.getLogoPosition(), diffTax, ref, datef, ddate, discount, fontSpec);
            else if(invoiceTransfer.config.reportFormat.equals("A5"))
                layout = new CompactTableLayout(invoiceTransfer.config.getLogoPosition(), diffTax, ref, datef, ddate, discount, fontSpec);
            else //default layout
                layout = new PortraitTableLayoutAdjusted(invoiceTransfer.config.getLogoPosition(), diffTax, ref, datef, ddate, discount, fontSpec);

            // The task receives this helper together with the transfer, the chosen layout and the
            // share flag.
            new InvoicePdfTask(activity, this, invoiceTransfer, layout, sharePdf).execute();
        }catch (Exception e){
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Hands the generated Pdf to the fragment or activity that requested it.
     *
     * @param output Pdf file.
     */
    public void savePdf(File output) {
        // Dispatch order is PDF fragment, then email fragment, then activity. With a PDF fragment
        // and a null output the first test fails, the email fragment is null, and the else branch
        // shows the retry toast.
        try {
            // Load the pdf in the pdf fragment, hand it to the email fragment,
            // or pass it to the activity according to the requested action

            if (fragment != null && output != null) {
                fragment.loadPdf(output.getAbsolutePath());

            } else if(legacyFragment != null) {

                // With a null output, the font setting and a log line are attached to the crash
                // report, and the user is told the PDF could not be created.
                if(output == null){
                    // The font setting is attached because the reported failure is the PDF file
                    // being null for the email fragment.
                    ParameterDao userDao = AppDatabase.getInstance(activity).getUserDao();
                    String font = InvoiceSettings.getStringParameter(userDao, InvoiceSettings.ParameterType.TYPE_FONT);
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("Font", font);
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("E/PdfHelper: WritePdf File Null");
                    Toast.makeText(activity, R.string.pdf_error, Toast.LENGTH_LONG).show();
                    return;
                }

                legacyFragment.sendPdf(output.getAbsolutePath());

            }
            else {


                // With a null action or ACTION_NONE no branch matches and nothing happens, not
                // even a toast.
                if (activity instanceof PdfActionListener && output != null) {
                    Integer currentAction = this.action;
                    if (currentAction == ACTION_VIEW) {
                        ((PdfActionListener) activity).viewPdf(invoice.id, output.getAbsolutePath());
                    } else if (currentAction == ACTION_SEND) {
                        ((PdfActionListener) activity).sendPdf(invoice.id, output.getAbsolutePath());
                    } else if (currentAction == ACTION_EMAIL) {
                        ((PdfActionListener) activity).emailPdf(invoice.id, output.getAbsolutePath());
                    } else if (currentAction == ACTION_PRINT) {
                        ((PdfActionListener) activity).printInvoice(invoice.id, output.getAbsolutePath());
                    }
                } else {
                    // Reached when the activity does not implement PdfActionListener or no file
                    // was produced.
                    Toast.makeText(activity, R.string.retry, Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            // Exceptions are only recorded to Crashlytics; the caller gets no signal that delivery
            // failed.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
