/*
 * End-to-end tests of document PDFs made from the document screen's share entries. enterInvoice
 * stores a customer, an invoice and its lines, then updates totals. share() opens the document,
 * picks a menu entry and polls until the activity starts an intent. The file written under
 * LocaleHelper.invoiceDirectory is then read back through run() with the poppler tools pdftoppm,
 * pdftotext, pdffonts and pdfimages, which must be on the PATH. setUp clears FileProvider's path
 * cache, stores company, terms and bank details, and starts FragmentContainer with activity
 * contexts enabled; tearDown undoes both. NoPdfRenderer makes every PdfRenderer construction fail.
 */
package com.zaltador.invoice.pdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.AppRun;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.InvoiceLine;
import com.zaltador.invoice.services.StandIns;
import com.zaltador.invoice.ui.FragmentContainer;
import com.zaltador.invoice.ui.fragment.InvoicePdfFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import app.dao.ParameterDao;
import app.invoice.service.InvoiceTransferBuilder;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import app.invoice.support.LocaleHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The document PDF as the document screen's share menu makes it (PdfHelper, InvoicePdfTask, the
 * page layouts, PDFjet), read back with poppler as a reader sees it. The pages are rendered to
 * target/pdf-pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi", shadows = PdfDocumentTest.NoPdfRenderer.class)
public class PdfDocumentTest
{
    /** Robolectric has no PDF renderer (its native part fails): the preview finds none, as loadPdf allows. */
    @Implements(PdfRenderer.class)
    public static class NoPdfRenderer
    {
        /**
         * Replaces the PdfRenderer constructor, so each construction throws IOException and the
         * preview takes its no-renderer path.
         */
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException
        {
            throw new IOException("no PDF renderer here");
        }
    }

    private Context context;
    private AppDatabase db;
    private ParameterDao params;
    private FragmentContainer activity;

    @Before
    public void setUp() throws Exception
    {
        // FileProvider keeps the directories of the first test (of any class) that used it; each test has its own
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible(true) and get(null). Clearing the
        // map makes FileProvider build its paths again for this test's directories.
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
        params = AppRun.settled();
        // The name, address and e-mail stored here are the ones the format test expects in the PDF
        // text.
        InvoiceSettings.saveCompanyInfo(context, params, "Atelier Nord", "12 rue des Lilas\n75011 Paris", "FR",
                "contact@atelier.example");
        InvoiceSettings.saveParameter(params, ParameterType.TYPE_TERMSCONDITIONS, "Payable within 30 days.");
        // Its BIC line is printed only by the A4 and Letter layouts, as the format test checks.
        InvoiceSettings.saveParameter(params, ParameterType.TYPE_PAIEMENTBANKTRANSFER, "IBAN FR76 3000 6000 0112\nBIC AGRIFRPP");
        // the activity gets a context of its own, as on a device, so that it can print
        System.setProperty("robolectric.createActivityContexts", "true");
        // The property must be set before the activity is built; tearDown clears it so other test
        // classes are unaffected.
        activity = Robolectric.buildActivity(FragmentContainer.class).setup().get();
        idle();
    }

    @After
    public void tearDown() throws Exception
    {
        AppRun.reset();
        System.clearProperty("robolectric.createActivityContexts");
    }

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A customer's invoice with lines {name, quantity, price excl. VAT, VAT, reference}. */
    public static long enterInvoice(AppDatabase db, Context context, String number, Date date, Object[][] lines)
    {
        Customer customer = new Customer();
        customer.setCustomer("Maison Berthier", "4 place du Marché", "69002 Lyon", "France", "achats@berthier.example",
                null, null, null, null, null, null, null, null, null, null, null, false);
        customer.id = (int) db.getCustomerDao().insert(customer);
        Invoice invoice = new Invoice();
        // The due date is 30 days later: 30L * 86400000 = 2,592,000,000 ms. That exceeds
        // Integer.MAX_VALUE, so the L keeps the product in long arithmetic.
        invoice.setInvoice(2, date, new Date(date.getTime() + 30L * 86400000L), "D30");
        invoice.number = number;
        invoice.setCustomer(customer);
        invoice.id = db.getInvoiceDao().insert(invoice);
        int sorting = 0;
        for (Object[] l : lines)
        {
            InvoiceLine line = new InvoiceLine();
            // sorting increases by one per line, so the stored order follows the array order.
            line.setInvoiceLine((String) l[0], (Double) l[1], (Double) l[2], (Double) l[3], (String) l[4], sorting++);
            line.invoiceId = invoice.id;
            db.getInvoiceLineDao().insert(line);
        }
        // Called after all lines are inserted, so the totals include them.
        InvoiceTransferBuilder.updateInvoiceTotals(context, invoice, db.getInvoiceDao(), db.getInvoiceLineDao(),
                db.getCustomerDao());
        return invoice.id;
    }

    /** Picks a share entry on the document screen and waits for what the activity starts. */
    private Intent share(long id, int menuItem) throws Exception
    {
        // Each round idles the main looper so work posted back to it runs. The loop gives up after
        // 600 rounds of 50 ms, about 30 seconds.
        pick(id, menuItem);
        for (int i = 0; i < 600; i++)
        {
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null)
            {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the PDF was not handed on");
    }

    /** Opens the document and picks a share entry, without waiting for what follows. */
    private void pick(long id, int menuItem)
    {
        // After the document opens, anything it started is drained in the loop below. This way the
        // next started activity seen is the share's.
        activity.showInvoice(id);
        idle();
        while (shadowOf(activity).getNextStartedActivity() != null)
        {
            // what opening the document started (a permission request) is not the share
        }
        shadowOf(activity).clickMenuItem(menuItem);
    }

    private File pdf(String number)
    {
        // Type 2, as for the invoices stored by enterInvoice. The file is named after the document
        // number.
        return new File(LocaleHelper.invoiceDirectory(context, "2"), number + ".pdf");
    }

    static String run(String... command) throws Exception
    {
        // stderr is merged into stdout, and all output is read before waitFor, so a full pipe
        // cannot stall the process. A non-zero exit fails with the output as the message.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** Renders the pages to PNG (target/pdf-pages/NAME-n.png) and gives their number. */
    private int render(File pdf, String name) throws Exception
    {
        File dir = new File("target/pdf-pages");
        dir.mkdirs();
        // pdftoppm at 60 dpi writes one PNG per page, prefixed with NAME and a dash. The files
        // with that prefix are counted as pages.
        run("pdftoppm", "-png", "-r", "60", pdf.getPath(), new File(dir, name).getPath());
        String[] pages = dir.list((d, n) -> n.startsWith(name + "-") && n.endsWith(".png"));
        return pages.length;
    }

    /** The characters drawn with glyph 0 (a missing glyph's box) in the PDF's text strings. */
    private static int missingGlyphs(File pdf) throws Exception
    {
        // ISO-8859-1 maps each byte to one char and back, so binary stream bytes survive the regex
        // and getBytes unchanged.
        String raw = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        // DOTALL with a lazy group captures each stream's bytes up to the nearest endstream.
        java.util.regex.Matcher stream = java.util.regex.Pattern.compile("stream\r?\n(.*?)endstream", java.util.regex.Pattern.DOTALL).matcher(raw);
        int missing = 0;
        while (stream.find())
        {
            // A new Inflater per stream. Inflation runs until the stream finishes or the input
            // runs out; a stream that is not deflate data is skipped.
            java.util.zip.Inflater inflater = new java.util.zip.Inflater();
            inflater.setInput(stream.group(1).getBytes(StandardCharsets.ISO_8859_1));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            try
            {
                while (!inflater.finished() && !inflater.needsInput())
                {
                    out.write(buffer, 0, inflater.inflate(buffer));
                }
            }
            catch (java.util.zip.DataFormatException e)
            {
                continue; // not a deflated stream
            }
            // Hex strings ending a TJ array are the shown text, read four hex digits (one two-byte
            // glyph code) at a time. For example, <00240000>] TJ counts one code 0000, that is one
            // glyph-0 box.
            java.util.regex.Matcher text = java.util.regex.Pattern.compile("<([0-9A-Fa-f]+)>\\] TJ").matcher(out.toString("ISO-8859-1"));
            while (text.find())
            {
                for (int i = 0; i + 4 <= text.group(1).length(); i += 4)
                {
                    missing += text.group(1).startsWith("0000", i) ? 1 : 0;
                }
            }
        }
        return missing;
    }

    @Test
    public void eachPaperFormatGivesTheWholeDocumentOnNumberedPages() throws Exception
    {
        // Forty lines of quantity 2 at 12.50, alternating 20 % and 5.5 %. Twenty lines at 25.00
        // give 100.00 of VAT, and twenty give 27.50, so VAT is 127.50 and the total with VAT is
        // 1,127.50.
        Object[][] lines = new Object[40][];
        for (int i = 0; i < lines.length; i++)
        {
            lines[i] = new Object[] { "Oak shelf, model " + (i + 1), 2.0, 12.5, i % 2 == 0 ? 20.0 : 5.5, "REF-" + (i + 1) };
        }
        String[] formats = { "A4", "Letter", "A5", "A4Legacy", "LetterLegacy" };
        for (int f = 0; f < formats.length; f++)
        {
            InvoiceSettings.saveParameter(params, ParameterType.TYPE_REPORTFORMAT, formats[f]);
            // A distinct number per format, so each PDF and its page images keep their own names.
            String number = "2026-00" + (f + 1);
            // The quick share opens the file for viewing as application/pdf.
            Intent view = share(enterInvoice(db, context, number, new Date(), lines), R.id.menu_share_quick);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            int pages = render(pdf(number), formats[f]);
            // Forty lines must spill onto at least two pages in every format.
            assertTrue(formats[f], pages >= 2);
            String text = run("pdftotext", "-layout", pdf(number).getPath(), "-");
            // The page footers must read "1 / n" and "n / n" for the page count that was rendered.
            for (String expected : new String[] { "Atelier Nord", "75011 Paris", "contact@atelier.example", "Maison Berthier",
                    "69002 Lyon", "Invoice " + number, "Due date", "REF-40", "127.50", "1,127.50", "Payable within 30 days.",
                    "1 / " + pages, pages + " / " + pages })
            {
                assertTrue(formats[f] + ": " + expected, text.contains(expected));
            }
            // each line once, in order, whatever page it falls on
            int at = -1;
            for (int i = 1; i <= lines.length; i++)
            {
                // The trailing space keeps "model 1 " from matching inside "model 10". Equal first
                // and last positions mean the line appears once, and increasing positions mean it
                // appears in order.
                String name = "Oak shelf, model " + i + " ";
                assertEquals(formats[f] + " " + name, text.indexOf(name), text.lastIndexOf(name));
                assertTrue(formats[f] + " " + name, text.indexOf(name) > at);
                at = text.indexOf(name);
            }
            // the wide layouts print the payment instructions under the last rows
            assertEquals(formats[f], formats[f].equals("A4") || formats[f].equals("Letter"), text.contains("BIC AGRIFRPP"));
        }
    }

    @Test
    public void scriptFontsAndLogoAreInTheDocument() throws Exception
    {
        // a JPEG logo, as PictureManagement saves it
        File logo = new File(context.getFilesDir(), "logo.jpg");
        // A 120 by 60 bitmap filled with one opaque colour, saved as JPEG at quality 90.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(120, 60, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(logo))
        {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        InvoiceSettings.saveLogoPath(params, logo.getAbsolutePath());
        // Each case gives the font parameter value, a line name in that script, and the font name
        // that pdffonts must list.
        String[][] cases = { { "he", "\u05de\u05d3\u05e3 \u05d0\u05dc\u05d5\u05df", "NotoSansHebrew-Regular" },
                { "ar", "\u0631\u0641 \u062e\u0634\u0628\u064a", "DejaVuSans" },
                { "cyr", "\u041f\u043e\u043b\u043a\u0430 \u0434\u0443\u0431\u043e\u0432\u0430\u044f", "NotoSans-Regular" } };
        for (int f = 0; f < cases.length; f++)
        {
            InvoiceSettings.saveParameter(params, ParameterType.TYPE_FONT, cases[f][0]);
            // Alternates the logo position between 0 and 1 across the three cases.
            InvoiceSettings.saveLogoPosition(params, f % 2);
            String number = "S-" + cases[f][0];
            share(enterInvoice(db, context, number, new Date(), new Object[][] { { cases[f][1], 1.0, 10.0, 20.0, "" } }),
                    R.id.menu_share_quick);
            render(pdf(number), cases[f][0]);
            String fonts = run("pdffonts", pdf(number).getPath());
            assertTrue(fonts, fonts.contains(cases[f][2]));
            // the name's letters (Arabic ones as the reader gives back their joining forms)
            String text = java.text.Normalizer.normalize(run("pdftotext", pdf(number).getPath(), "-"), java.text.Normalizer.Form.NFKC);
            assertTrue(cases[f][0] + ": " + text, text.contains(cases[f][1]));
            // the company, the labels and the numbers' "." and "/" are drawn, none as a box
            assertEquals(cases[f][0], 0, missingGlyphs(pdf(number)));
            String images = run("pdfimages", "-list", pdf(number).getPath());
            // pdfimages -list prints two header lines and one line per image, so three lines mean
            // exactly one image, the logo.
            assertEquals(images, 3, images.split("\n").length);
        }
    }

    @Test
    public void shareEntriesHandTheFileToTheirActions() throws Exception
    {
        long id = enterInvoice(db, context, "2026-010", new Date(), new Object[][] { { "Oak shelf", 1.0, 10.0, 20.0, "" } });
        // The standard entry wraps an ACTION_SEND in a chooser and addresses it to the customer.
        // The PDF file must exist by then.
        Intent chooser = share(id, R.id.menu_share_standard);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] { "achats@berthier.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(pdf("2026-010").exists());
        assertEquals(Intent.ACTION_VIEW, share(id, R.id.menu_share_quick).getAction());

        // the preview tab's own entries: e-mail, and print handed to the platform's print service
        String[] job = new String[1];
        // Turns on the printing feature and registers a proxy print service. The proxy records the
        // first argument of a "print" call as the job name and returns null for every method; the
        // one-element array lets the lambda store it.
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_PRINTING, true);
        ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager.class, (IPrintManager) Proxy.newProxyInstance(
                IPrintManager.class.getClassLoader(), new Class<?>[] { IPrintManager.class }, (proxy, method, args) -> {
                    job[0] = method.getName().equals("print") ? (String) args[0] : job[0];
                    return null;
                }));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Waits until the preview's progress bar is no longer visible. With no renderer available,
        // this is the preview's finished state.
        StandIns.await("the preview", () -> activity.findViewById(R.id.ws_progressbar).getVisibility() != View.VISIBLE);
        shadowOf(activity).clickMenuItem(R.id.action_email);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_print);
        // The print job is named after the app title followed by " Document".
        assertEquals(context.getString(R.string.app_title) + " Document", job[0]);
    }

    @Test
    public void aPdfThatCannotBeWrittenShowsTheErrorAndIsNotHandedOn() throws Exception
    {
        long id = enterInvoice(db, context, "2026-020", new Date(), new Object[][] { { "Oak shelf", 1.0, 10.0, 20.0, "" } });
        // A folder at the PDF's path prevents the file from being written.
        pdf("2026-020").mkdirs(); // a folder holds the file's name
        pick(id, R.id.menu_share_quick);
        // The failure is shown as a toast naming the file, and no viewer is started.
        StandIns.await("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("2026-020.pdf"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPreviewWithoutADocumentHasNoDocumentId()
    {
        // A preview created with null as its document id. Showing it must leave invoiceId null.
        InvoicePdfFragment preview = InvoicePdfFragment.newInstance(2, null);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, preview).commitNow();
        preview.setUserVisibleHint(true);
        idle();
        assertNull(preview.invoiceId);
    }
}
