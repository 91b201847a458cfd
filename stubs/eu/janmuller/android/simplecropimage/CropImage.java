package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for simplecropimage's CropImage activity (the library is not served). It shows the
 * picture at extra "image-path" with a crop button; cropping keeps the largest centred part with
 * the aspect asked by "aspectX"/"aspectY" (0 keeps the whole picture), writes it back to the same
 * file and answers RESULT_OK with "image-path".
 */
public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(crop);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }

    /**
     * Crops the file in place and finishes; an unreadable picture finishes with RESULT_CANCELED.
     */
    public void crop() {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
            cropped.compress(imagePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            Util.closeSilently(out);
        }
        setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, imagePath));
        finish();
    }
}
