/*
 * Decodes barcodes from camera preview frames and hands the first result found to a registered
 * handler on the main thread. Each frame is rotated when the screen is in portrait, cropped to the
 * framing rectangle, and read by a MultiFormatReader limited to the chosen formats; if nothing is
 * found, the inverted image is tried. A found result clears the handler and stops the preview, so
 * later frames are ignored; otherwise one more frame is requested. No frame is decoded until
 * setResultHandler is called, and setFormats rebuilds the reader.
 */
package app.scanner;

import core.DisplayUtils;
import core.ZXingScannerViewBase;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScannerView extends ZXingScannerViewBase {
    /**
     * Default format list, used by getFormats whenever no list has been set with setFormats.
     */
    public static final List<BarcodeFormat> supportedFormats = new ArrayList<>();

    static {
        supportedFormats.add(BarcodeFormat.AZTEC);
        supportedFormats.add(BarcodeFormat.CODABAR);
        supportedFormats.add(BarcodeFormat.CODE_39);
        supportedFormats.add(BarcodeFormat.CODE_93);
        supportedFormats.add(BarcodeFormat.CODE_128);
        supportedFormats.add(BarcodeFormat.DATA_MATRIX);
        supportedFormats.add(BarcodeFormat.EAN_8);
        supportedFormats.add(BarcodeFormat.EAN_13);
        supportedFormats.add(BarcodeFormat.ITF);
        supportedFormats.add(BarcodeFormat.MAXICODE);
        supportedFormats.add(BarcodeFormat.PDF_417);
        supportedFormats.add(BarcodeFormat.QR_CODE);
        supportedFormats.add(BarcodeFormat.RSS_14);
        supportedFormats.add(BarcodeFormat.RSS_EXPANDED);
        supportedFormats.add(BarcodeFormat.UPC_A);
        supportedFormats.add(BarcodeFormat.UPC_E);
        supportedFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    private MultiFormatReader reader;
    private ResultHandler resultHandler;
    /**
     * Null means the defaults in supportedFormats apply.
     */
    private List<BarcodeFormat> formats;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public BarcodeScannerView(Context context) {
        super(context);
        initReader();
    }

    /**
     * Called from the constructor and from setFormats, so the reader's POSSIBLE_FORMATS hint
     * always matches the current format list.
     */
    private void initReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    public Collection<BarcodeFormat> getFormats() {
        return formats == null ? supportedFormats : formats;
    }

    /**
     * Returns null when no framing rectangle is available or when building the cropped source
     * throws, and onPreviewFrame then skips decoding for that frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        if (rect == null) {
            return null;
        }
        PlanarYUVLuminanceSource source = null;
        try {
            source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                    rect.width(), rect.height(), false);
        } catch (Exception e) {}

        return source;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Returns without requesting another one-shot frame, so frame delivery stops until
        // something else registers the callback.
        if (resultHandler == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;

            if (DisplayUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int rotationCount = getRotationCount();
                // An odd rotation count swaps the dimensions to match the rotated frame, so a
                // 1280x720 preview is cropped as width 720 and height 1280.
                if (rotationCount == 1 || rotationCount == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                data = rotateFrame(data, camera);
            }

            Result rawResult = null;
            PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);

            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    // Uses the hints set in initReader; the reset in finally clears reader state
                    // before the next attempt.
                    rawResult = reader.decodeWithState(bitmap);
                } catch (ReaderException | NullPointerException | ArrayIndexOutOfBoundsException re) {
                    // no result; the inverted image is tried next
                } finally {
                    reader.reset();
                }

                if (rawResult == null) {
                    // The inverted image gives a second chance for codes printed light on dark.
                    LuminanceSource invertedSource = source.invert();
                    bitmap = new BinaryBitmap(new HybridBinarizer(invertedSource));
                    try {
                        rawResult = reader.decodeWithState(bitmap);
                    } catch (NotFoundException e) {
                        // no result in this frame either
                    } finally {
                        reader.reset();
                    }
                }
            }

            // A final copy is needed so the anonymous Runnable can capture the result.
            final Result finalRawResult = rawResult;
            if (finalRawResult != null) {
                // Set the result handler to null to discard subsequent calls
                // to onPreviewFrame.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        // Reading and clearing the handler on the main thread means that if
                        // several frames each post a result, only the first Runnable delivers it;
                        // later ones see null and do nothing.
                        ResultHandler tmpResultHandler = resultHandler;
                        resultHandler = null;
                        stopCameraPreview();

                        if (tmpResultHandler != null) {
                            tmpResultHandler.handleResult(finalRawResult);
                        }
                    }
                });
            } else {
                // The callback is one-shot, so it must be registered again to receive the next
                // frame.
                camera.setOneShotPreviewCallback(this);
            }
        } catch (RuntimeException re) {
            // The frame is dropped and, because the else branch did not run, no further frame is
            // requested.
            Log.e("ZXingScannerView", re.toString(), re);
        }
    }

    /**
     * Passing null restores the default supportedFormats list.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        initReader();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
