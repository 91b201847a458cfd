/*
 * Runs a barcode scanner inside a dialog: the created view adds a scanner to its frame, the camera
 * starts on resume and stops on pause, and the first decoded text is passed on before the dialog
 * closes.
 */
package camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.Result;
import com.zaltador.invoice.R;

import app.scanner.BarcodeScannerView;
import listeners.ProductScanListener;

/**
 * Dialog holding the camera scanner. The first code read goes to the listener and closes the
 * dialog.
 */
public class CameraDialogFragment extends DialogFragment implements BarcodeScannerView.ResultHandler
{
    private ProductScanListener listener;
    private BarcodeScannerView scannerView;

    public static CameraDialogFragment newInstance(ProductScanListener listener)
    {
        CameraDialogFragment fragment = new CameraDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_camera_scanner, container, false);
        // The scanner is built from the host activity and added to the layout's camera frame, so
        // it exists before onResume uses it.
        scannerView = new BarcodeScannerView(getActivity());
        ((FrameLayout) view.findViewById(R.id.camera_frame)).addView(scannerView);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded result has a receiver.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stopping on pause releases the camera while the dialog is not in front; onResume starts
        // it again.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult)
    {
        // The text goes to the listener before dismissing, so it arrives while the dialog is still
        // attached.
        listener.onProductScanned(rawResult.getText());
        dismiss();
    }
}
