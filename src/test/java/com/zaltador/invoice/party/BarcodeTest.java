/*
 * Tests three ways a barcode reaches the app: the camera dialog decoding a preview frame itself,
 * an external scanner app returning a result, and a scan handed to an open document's edit page.
 * PartyTestBase supplies the activity, the database and the start, current and idle helpers used
 * throughout. editor opens the product editor, and frame draws the code into a synthetic camera
 * image. Another test checks that the scan prompt dialog shows when no scanner app is registered.
 */
package com.zaltador.invoice.party;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.Product;
import com.zaltador.invoice.ui.fragment.InvoiceEditFragment;
import com.zaltador.invoice.ui.fragment.ProductEditFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.util.Date;

import app.scanner.BarcodeScannerView;
import camera.CameraDialogFragment;
import scan.ScanBuilder;
import scan.ScanIntentHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Barcodes: the scanner app's intent, the camera dialog's own decoding, a scan on a document. */
public class BarcodeTest extends PartyTestBase
{
    /**
     * The same code is drawn in the frame, returned by the scanner app and stored on the product,
     * so every test compares against this one value.
     */
    private static final String CODE = "4006381333931";

    private ProductEditFragment editor()
    {
        start(1);
        activity.showProduct(null);
        return (ProductEditFragment) current();
    }

    private String barcodeField(ProductEditFragment editor)
    {
        return ((EditText) editor.getView().findViewById(R.id.db_edit_barcode)).getText().toString();
    }

    /** A 640x480 NV21 camera frame showing CODE as an EAN-13 barcode drawn by zxing's encoder. */
    private static byte[] frame(int width, int height) throws Exception
    {
        BitMatrix matrix = new EAN13Writer().encode(CODE, BarcodeFormat.EAN_13, 0, 0);
        // NV21 layout: a luma plane of width × height bytes, then interleaved chroma of half that
        // size, so 640 × 480 takes 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Luma 255 makes every pixel white, and chroma 128 is the neutral value, so the picture
        // has no colour.
        java.util.Arrays.fill(data, (byte) 255);
        java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
        // Each barcode module becomes 4 pixels wide, and left centres the drawn code in the frame
        // width.
        int scale = 4;
        int left = (width - matrix.getWidth() * scale) / 2;
        // Bars fill the middle half of the rows, 120 to 359 for a 480-row frame; only matrix row 0
        // is read, since the bars are the same on every row.
        for (int y = height / 4; y < height * 3 / 4; y++)
        {
            for (int x = 0; x < matrix.getWidth() * scale; x++)
            {
                if (matrix.get(x / scale, 0))
                {
                    data[y * width + left + x] = 0;
                }
            }
        }
        return data;
    }

    /**
     * A depth-first search that returns the first view of the given type, or null when the tree
     * holds none.
     */
    private static <T extends View> T find(View view, Class<T> type)
    {
        if (type.isInstance(view))
        {
            return type.cast(view);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cameraDialogDecodesABarcodeIntoTheProductsBarcode() throws Exception
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        // Registers a back camera at id 0 with no rotation, so the dialog has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        ProductEditFragment editor = editor();
        // Granted before the click, so the click that starts the camera dialog finds the
        // permission already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.getView().findViewById(R.id.button_scanproduct).performClick();
        idle();
        CameraDialogFragment dialog = (CameraDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MyDialogFragment");
        assertNotNull(dialog);
        BarcodeScannerView scanner = find(dialog.getView(), BarcodeScannerView.class);

        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        // The preview size matches the 640 × 480 frame, since the frame bytes carry no size of
        // their own.
        camera.setParameters(parameters);
        // Feeds the frame straight to the scanner view as if the camera had delivered it; idle
        // then lets the decoded result reach the editor.
        scanner.onPreviewFrame(frame(640, 480), camera);
        idle();

        assertEquals(CODE, barcodeField(editor));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void scannerAppIntentFillsTheBarcode()
    {
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        // Registering the scanner activity with an ACTION_SCAN filter and the default category
        // lets the scan helper find an installed scanner app.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter(ScanIntentHelper.ACTION_SCAN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        ProductEditFragment editor = editor();
        editor.getView().findViewById(R.id.button_scanproduct).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());

        // Answers the scan request with RESULT_OK and the code under SCAN_RESULT, the extra the
        // helper reads.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", CODE));
        idle();
        assertEquals(CODE, barcodeField(editor));
    }

    @Test
    public void withoutTheScannerAppTheScanPromptShows()
    {
        ProductEditFragment editor = editor();
        ScanIntentHelper helper = new ScanBuilder(editor);
        helper.setTitle(R.string.scanner_title);
        helper.setMessage(R.string.scanneravailable);
        helper.setPositiveButton(R.string.confirm_yes);
        helper.setNegativeButton(R.string.confirm_no);
        // No scanner activity is registered in this test, so the helper reports none and
        // initiateScan shows the prompt set up above.
        assertFalse(helper.isAvailable());
        helper.initiateScan();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.scanneravailable), shadowOf(prompt).getMessage().toString());
        assertTrue(prompt.isShowing());
    }

    /** The document's edit page, hosted in the container or in its tabs. */
    private static InvoiceEditFragment find(Fragment fragment)
    {
        if (fragment instanceof InvoiceEditFragment)
        {
            return (InvoiceEditFragment) fragment;
        }
        // Searches the child fragments depth first, since the edit page may sit inside a tab
        // container.
        for (Fragment child : fragment.getChildFragmentManager().getFragments())
        {
            InvoiceEditFragment found = find(child);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aScanOnADocumentAddsTheProductWithThatCode()
    {
        Product product = new Product();
        product.setProduct("Lamp", 10.0, CODE, 20.0, "L1");
        db.getProductDao().insert(product);
        Invoice invoice = new Invoice();
        invoice.setInvoice(2, new Date(), new Date(), "D14");
        long invoiceId = db.getInvoiceDao().insert(invoice);
        start(1);
        activity.showInvoice(invoiceId);
        InvoiceEditFragment document = find(current());
        // The scanned code matches the stored product's barcode, so a line named after that
        // product is expected.
        document.onProductScanned(CODE);
        idle();
        assertEquals(1, db.getInvoiceLineDao().findByInvoiceId(invoiceId).size());
        assertEquals("Lamp", db.getInvoiceLineDao().findByInvoiceId(invoiceId).get(0).name);
    }
}
