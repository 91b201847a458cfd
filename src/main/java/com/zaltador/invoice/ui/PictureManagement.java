/*
 * Lets the user pick, preview, optionally crop and store the invoice logo, and choose where it is
 * placed. A picked image arrives in onActivityResult, which turns the returned URI into a local
 * file. showLogoConfirmation then copies that file to logo.jpg in the storage directory and offers
 * either a downscale in place or the crop activity, whose result also comes back through
 * onActivityResult. logoPath and hasLogo are the shared state: each pick, crop or clear updates
 * them, and only the save menu action writes them to settings through saveLogoPath. The position
 * spinner is different and saves on every selection.
 */
package com.zaltador.invoice.ui;

import app.dao.ParameterDao;
import app.invoice.service.BuildCompat;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;
import app.invoice.util.StreamUtils;

import filechooser.FileChooserHelper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.common.FragmentActivityBase;

import eu.janmuller.android.simplecropimage.CropImage;
import eu.janmuller.android.simplecropimage.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureManagement extends FragmentActivityBase {
    /**
     * The two request codes let onActivityResult tell the gallery pick apart from the crop result.
     */
    private static final int HANDLER_REQUEST_FILE_SYSTEM = 6384;
    private static final int HANDLER_CROP_IMAGE = 6385;
    private Button removeLogoButton;
    /**
     * Absolute path of the current logo file, or null after clearLogo; saveLogoPath persists this
     * value.
     */
    private String logoPath;
    private String tempLogoName = "logo_tmp.jpg";
    private String logoName = "logo.jpg";
    /**
     * Set to true by each preview and by clearLogo. While it is false, saveLogoPath writes
     * nothing, so leaving without touching the logo keeps the stored setting.
     */
    private boolean hasLogo = false;

    private void showLogoConfirmation(final String path) {
        // Every pick writes to the same logo.jpg, so each new pick overwrites the previous copy.
        final String dest = new File(LocaleHelper.getStorageDir(getBaseContext(), null), logoName).getAbsolutePath();
        try {
            // The pick is copied first so the preview, the resize and the crop all work on a file
            // in the app's storage. If the copy fails, a toast shows and logoPath and the preview
            // stay as they were.
            copyFile(path, dest);
        } catch (IOException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        logoPath = dest;

        showLogoPreview(dest);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirmModifyLogo));
        // The "yes" choice is registered as the negative button. It rewrites dest from the
        // original file, scaled to fit 300x180.
        builder.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OutputStream stream = null;
                try {
                    stream = new FileOutputStream(dest);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        Bitmap resized = scaleBitmapToFit(bitmap, 300, 180, false);
                        if (resized != null)
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    }
                } catch (FileNotFoundException e1) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e1);
                } finally {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException e) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                dialog.dismiss();
            }
        });

        // Cropping works on the copy at dest, not on the picked file; the cropped path comes back
        // in onActivityResult.
        builder.setPositiveButton(getString(R.string.crop), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface arg0, final int arg1) {
                startCropImage(dest);
            }
        });

        builder.show();
    }

    private void saveLogoPath() {
        // hasLogo is false until the user previews or clears a logo, and then nothing is saved.
        if (hasLogo) {
            ParameterDao dao = AppDatabase.getInstance(getBaseContext()).getUserDao();
            if (logoPath != null) {
                try {
                    // Resize and save informations
                    Uri yourUri = Uri.fromFile(new File(logoPath));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    InputStream imageStream = getContentResolver().openInputStream(yourUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    imageStream.close();
                    if (bitmap != null) {
                        // A 1600x1200 logo becomes 800x600, and one under 600 px high is kept as
                        // is. The result goes to logo_tmp.jpg, and logoPath is moved to point at
                        // it.
                        Bitmap resized = scaleBitmapHeight(bitmap, 600);
                        File out = new File(LocaleHelper.getStorageDir(getBaseContext(), null), tempLogoName);
                        saveBitmapToFile(resized, out);
                        logoPath = out.getAbsolutePath();

                    }
                } catch (final IOException e) {
                    // On a read failure logoPath keeps its previous value, and that value is still
                    // saved below.
                    Toast.makeText(this, R.string.logo_not_found, Toast.LENGTH_LONG).show();
                }

                // When logoPath is null after clearLogo, the else branch stores an empty string,
                // which onCreate reads as no logo.
                InvoiceSettings.saveLogoPath(dao, logoPath);
            } else
                InvoiceSettings.saveLogoPath(dao, "");
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. If the file cannot be opened, the activity
     * finishes right away.
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            finish();
        } finally {
            Util.closeSilently(out);
        }
    }

    /**
     * Scales by the smaller of the two ratios so that both limits hold, and only ever shrinks.
     * Example: 600x200 into 300x180 gives min(0.5, 0.9) = 0.5, so 300x100, while a 200x100 bitmap
     * gives a scale above 1 and is returned unchanged. Any exception returns the input bitmap.
     */
    private Bitmap scaleBitmapToFit(Bitmap orgBitmap, float maxWidth, float maxHeight, boolean filter) {
        if (orgBitmap != null)
            try {
                float scale = Math.min(maxWidth / orgBitmap.getWidth(), maxHeight / orgBitmap.getHeight());
                int targetWidth = Math.round(orgBitmap.getWidth() * scale);
                int targetHeight = Math.round(orgBitmap.getHeight() * scale);
                if (scale < 1) {
                    orgBitmap = Bitmap.createScaledBitmap(orgBitmap, targetWidth, targetHeight, filter);
                }
            } catch (Exception e) {
            }
        return orgBitmap;
    }

    private void showLogoPreview(final String imagePath) {
        try {
            // Set before decoding, so even an unreadable image marks the logo as changed for
            // saveLogoPath.
            hasLogo = true;
            final ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
            // decodeFile returns null for an unreadable file, which leaves the image view empty.
            final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            logoImage.setImageBitmap(bitmap);
            removeLogoButton.setEnabled(true);
        } catch (Exception ex) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private void pickImageFromGallery() {
        final Intent chooseImageIntent = FileChooserHelper.createPickImageIntent();
        final Intent galleryIntent = Intent.createChooser(chooseImageIntent, this.getString(R.string.gallery));
        try {
            startActivityForResult(galleryIntent, HANDLER_REQUEST_FILE_SYSTEM);
        } catch (final ActivityNotFoundException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Marks the logo as changed and nulls logoPath, so the next save stores an empty path instead
     * of skipping.
     */
    private void clearLogo() {
        try {
            hasLogo = true;
            final ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
            logoImage.setImageDrawable(null);
            removeLogoButton.setEnabled(false);
            logoPath = null;
        } catch (Exception ex) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Byte-for-byte copy through a 1 KB buffer. The nested finally blocks close the output and
     * then the input even when reading or writing throws; the exception is passed to the caller.
     */
    public void copyFile(String inputPath, String outputPath) throws IOException {

        InputStream in;
        OutputStream out;
        File input = new File(inputPath);
        File output = new File(outputPath);

        in = new FileInputStream(input);
        try {
            out = new FileOutputStream(output);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }

    }

    protected void startCropImage(String path) {
        // Does nothing until a logo path exists. showLogoConfirmation sets it before offering the
        // crop.
        if (logoPath != null) {
            Intent intent = new Intent(this, CropImage.class);
            // The crop activity reads the source from "image-path" and returns the cropped file
            // under the same key.
            intent.putExtra("image-path", path);

            intent.putExtra("scale", false);

            intent.putExtra("aspectX", 0);
            intent.putExtra("aspectY", 0);

            startActivityForResult(intent, HANDLER_CROP_IMAGE);
        }
    }

    /**
     * Scales both axes by maxImageSize / height, so the aspect ratio is kept. Example: 1200 px
     * high with limit 600 gives ratio 0.5. A height exactly equal to the limit gives ratio 1 and a
     * new bitmap of the same size.
     */
    public Bitmap scaleBitmapHeight(Bitmap realImage, int maxImageSize) {
        int width = realImage.getWidth();
        int height = realImage.getHeight();

        if (height >= maxImageSize) {
            float ratio = (float) maxImageSize / height;
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);

            Bitmap newBitmap = Bitmap.createBitmap(realImage, 0, 0, width, height, matrix,
                    false);
            return newBitmap;
        }
        return realImage;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == HANDLER_REQUEST_FILE_SYSTEM) {
            if (resultCode == RESULT_OK) {
                final Uri treeUri = data.getData();
                // Returns null when the URI has no direct file. The content is then copied through
                // a file descriptor into a "tmp-" file in the cache directory.
                File itemFile = FileChooserHelper.getFileFromUri(this, treeUri);
                if (itemFile == null) {
                    try {
                        final ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(treeUri, "r");
                        if (parcelFileDescriptor != null) {
                            final File cacheDir = getBaseContext().getCacheDir();
                            final FileInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                            final File tempFile = File.createTempFile("tmp-", null, cacheDir);
                            StreamUtils.copy(inputStream, new FileOutputStream(tempFile));
                            itemFile = tempFile;
                        }
                    } catch (final IOException e) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                // Both the direct file and the cache copy must pass the image-file check before
                // the confirmation dialog opens.
                if (itemFile != null && FileChooserHelper.isImageFile(itemFile.getAbsolutePath()))
                    showLogoConfirmation(itemFile.getAbsolutePath());
                else
                    Toast.makeText(this, getString(R.string.error_not_valid_image_file), Toast.LENGTH_LONG).show();


            }
        } else if (requestCode == HANDLER_CROP_IMAGE && data != null) {
            // A crop result without a path is ignored, which keeps the previous logoPath.
            final String path = data.getStringExtra("image-path");
            if (path == null) {
                return;
            }

            logoPath = path;
            showLogoPreview(logoPath);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_explorer_manager);
        setTitle(getString(R.string.title_activity_picture));
        setupToolbar();

        final ParameterDao dao = AppDatabase.getInstance(this).getUserDao();

        removeLogoButton = (Button) findViewById(R.id.button_img_reset);
        removeLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                clearLogo();
            }
        });


        // An empty stored path means no logo, matching what saveLogoPath writes after a clear.
        final String imagePath = InvoiceSettings.getStringParameter(dao, InvoiceSettings.ParameterType.TYPE_LOGOPATH);
        if (imagePath != null && !imagePath.equals("")) {
            logoPath = imagePath;
            showLogoPreview(imagePath);
            removeLogoButton.setEnabled(true);
        } else {
            removeLogoButton.setEnabled(false);
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.logoPosition, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = (Spinner) findViewById(R.id.spinner_logo_position);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The position is written to settings as soon as it is selected, without
                        // waiting for the save action.
                        InvoiceSettings.saveLogoPosition(dao, spinner.getSelectedItemPosition());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );

        if (BuildCompat.isMarshmallowOrLater()) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }

        // The import button starts the pick flow that ends in onActivityResult.
        Button uploadLogo = (Button) findViewById(R.id.button_import_images);
        uploadLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pickImageFromGallery();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Persists the logo path before closing; backing out without this action leaves the
            // stored path unchanged.
            saveLogoPath();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
