// Stand-in for me.dm7.barcodescanner.core.BarcodeScannerView (dm7 barcodescanner core), which no
// registry here serves: the camera preview view under the app's BarcodeScannerView. A plain device
// stand-in: it opens the back camera, shows its preview in a SurfaceView and asks for one preview
// frame at a time (the subclass decodes it in onPreviewFrame). The framing rect is the whole
// preview frame; the rotation follows the camera's mounting and the display rotation.
package core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;

public abstract class ZXingScannerViewBase extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback
{
    private Camera camera;
    private boolean surfaceReady;

    public ZXingScannerViewBase(Context context)
    {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void startCamera()
    {
        if (camera == null && Camera.getNumberOfCameras() > 0)
        {
            camera = Camera.open();
        }
        if (surfaceReady)
        {
            startPreview(((SurfaceView) getChildAt(0)).getHolder());
        }
    }

    public void stopCamera()
    {
        if (camera != null)
        {
            stopCameraPreview();
            camera.release();
            camera = null;
        }
    }

    public void stopCameraPreview()
    {
        if (camera != null)
        {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    private void startPreview(SurfaceHolder holder)
    {
        if (camera == null)
        {
            return;
        }
        try
        {
            camera.setPreviewDisplay(holder);
        }
        catch (IOException e)
        {
            return;
        }
        camera.setDisplayOrientation(getRotationCount() * 90);
        camera.setOneShotPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        surfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceReady = false;
        stopCameraPreview();
    }

    /**
     * Quarter turns from the camera's frames to the screen (back camera 0).
     */
    public int getRotationCount()
    {
        if (Camera.getNumberOfCameras() == 0)
        {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        return ((info.orientation - degrees + 360) % 360) / 90;
    }

    /**
     * The frame's luminance turned clockwise getRotationCount() quarter turns (for counts 1 and 3).
     */
    public byte[] rotateFrame(byte[] data, Camera camera)
    {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        int rotationCount = getRotationCount();
        if (rotationCount == 1 || rotationCount == 3)
        {
            for (int turn = 0; turn < rotationCount; turn++)
            {
                byte[] rotated = new byte[data.length];
                for (int y = 0; y < height; y++)
                {
                    for (int x = 0; x < width; x++)
                    {
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                data = rotated;
                int tmp = width;
                width = height;
                height = tmp;
            }
        }
        return data;
    }

    /**
     * The part of a preview frame of that size in which codes are looked for: the whole frame.
     */
    public Rect getFramingRectInPreview(int previewWidth, int previewHeight)
    {
        return new Rect(0, 0, previewWidth, previewHeight);
    }
}
