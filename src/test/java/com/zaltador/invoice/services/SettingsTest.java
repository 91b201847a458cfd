/*
 * Drives the settings screens opened from the home screen's settings button and checks that
 * preference edits land in the parameter table read through InvoiceSettings. Each test starts from
 * a reset app past the wizard, with a company name stored and the settings activity open in the
 * settings field. open() clicks a preference that leads to a sub-screen and returns the fragment
 * then shown, so callers always look up preferences on the screen they navigated to. The logo
 * tests go through PictureManagement, feeding it a picker result with pick() and, for a crop, a
 * CropImage activity whose result is handed back by hand.
 */
package com.zaltador.invoice.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Spinner;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.AppRun;
import com.zaltador.invoice.ui.FragmentContainer;
import com.zaltador.invoice.ui.PictureManagement;
import com.zaltador.invoice.ui.Upgrade;
import com.zaltador.invoice.ui.WizardContainer;
import com.zaltador.invoice.ui.fragment.DriveBackupFragment;
import com.zaltador.invoice.ui.fragment.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import eu.janmuller.android.simplecropimage.CropImage;

import static com.zaltador.invoice.ui.AppRun.click;
import static com.zaltador.invoice.ui.AppRun.content;
import static com.zaltador.invoice.ui.AppRun.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens, from the sliding menu's settings button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class SettingsTest
{
    /**
     * Settings activity started from the home screen; screen() and open() read its current
     * fragment.
     */
    private FragmentContainer settings;

    private static ParameterDao parameters()
    {
        return AppDatabase.getInstance(context()).getParameterDao();
    }

    @Before
    public void openSettings() throws Exception
    {
        AppRun.reset();
        FragmentContainer home = AppRun.throughWizard();
        // Stored before opening settings so the general screen has a value to show in both text
        // and summary.
        InvoiceSettings.saveParameter(parameters(), ParameterType.TYPE_COMPANYNAME, "Acme Ltd");
        click(home, R.id.btnSettings);
        settings = AppRun.follow(home, FragmentContainer.class);
    }

    @After
    public void reset() throws Exception
    {
        AppRun.reset();
    }

    private SettingsFragment screen()
    {
        // The content is replaced on each navigation, so this is looked up on every call instead
        // of being kept.
        return (SettingsFragment) content(settings);
    }

    private SettingsFragment open(String key)
    {
        // Clicking a screen preference replaces the fragment, so the new one is read only after
        // idling.
        screen().findPreference(key).performClick();
        AppRun.idle();
        return screen();
    }

    @Test
    public void aChangedSettingIsWhatTheAppReadsAndWhatTheScreenShowsAgain() throws Exception
    {
        Launcher.save(settings, new File("target/screens/settings.png"));
        SettingsFragment general = open("GeneralScreen");
        Launcher.save(settings, new File("target/screens/settings_general.png"));
        EditTextPreference company = general.findPreference("CompanyName");
        assertEquals("Acme Ltd", company.getText());
        assertEquals("Acme Ltd", company.getSummary());

        // Setting values directly on the preferences must write through to the parameter table,
        // which the next two assertions read.
        company.setText("Baker & Sons");
        ((ListPreference) general.findPreference("NumberOfDecimals")).setValue("3");
        assertEquals("Baker & Sons", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_COMPANYNAME));
        assertEquals(3, (int) InvoiceSettings.getNumberOfDecimals(parameters()));

        // Back returns to the root screen, where the general screen entry can be found again.
        settings.onBackPressed();
        AppRun.idle();
        assertNotNull(screen().findPreference("GeneralScreen"));
        SettingsFragment numbering = open("DocumentNumerotation");
        EditTextPreference next = numbering.findPreference("nextnumber_invoice");
        // The title of the next invoice number includes the invoice label translation in lower
        // case.
        assertTrue(next.getTitle().toString().contains(InvoiceSettings.getTranslation(parameters(), "invoice").toLowerCase()));
        next.setText("42");
        // The next number read for document type 2 is the value typed into the invoice number
        // field.
        assertEquals(42, (int) InvoiceSettings.getNextNumber(parameters(), 2));

        settings.onBackPressed();
        AppRun.idle();
        ((ListPreference) open("ReportScreen").findPreference("ReportFormat")).setValue("Letter");
        assertEquals("Letter", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_REPORTFORMAT));

        settings.onBackPressed();
        AppRun.idle();
        // Reopening the general screen builds a new fragment, so its summary shows the stored name
        // and not a cached one.
        assertEquals("Baker & Sons", ((EditTextPreference) open("GeneralScreen").findPreference("CompanyName")).getSummary());
    }

    @Test
    public void theListsFillAndTheVatFieldsFollowTheirNumber()
    {
        SettingsFragment general = open("GeneralScreen");
        assertTrue(((ListPreference) general.findPreference("CountryCode")).getEntries().length > 100);
        assertTrue(((ListPreference) general.findPreference("CurrencyCode")).getEntryValues().length > 50);

        ListPreference rates = general.findPreference("NumberOfVatRate");
        // callChangeListener only runs the listener and does not store the value; returning true
        // means the change is accepted, and the listener alone must show rate 2 and hide rate 3.
        assertTrue(rates.callChangeListener("2"));
        assertTrue(general.findPreference("VatRate2").isVisible());
        assertFalse(general.findPreference("VatRate3").isVisible());

        settings.onBackPressed();
        AppRun.idle();
        ListPreference due = open("DocumentParameters").findPreference("dueDateType");
        assertTrue(due.getEntries().length > 3);
        // Every due date entry needs a matching value, so both arrays must have the same length.
        assertEquals(due.getEntryValues().length, due.getEntries().length);
    }

    @Test
    public void theLinksOpenTheirScreens()
    {
        screen().findPreference("LogoPath").performClick();
        // getNextStartedActivity takes the intent off the queue, so each check only sees the
        // activity that click started.
        assertEquals(PictureManagement.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        screen().findPreference("assistant").performClick();
        assertEquals(WizardContainer.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        screen().findPreference("licence").performClick();
        assertEquals(Upgrade.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        screen().findPreference("backup").performClick();
        AppRun.idle();
        // The backup entry switches fragments inside the same activity instead of starting one,
        // hence the idle and the content check.
        assertTrue(content(settings) instanceof DriveBackupFragment);
    }

    @Test
    public void theUpButtonGoesBackToTheParentScreen()
    {
        open("PayementParameters");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        AppRun.idle();
        // Up returns to the root screen, which holds the entry just left.
        assertNotNull(screen().findPreference("PayementParameters"));
    }

    @Test
    public void resetTranslationsBringsBackTheAppsOwnLabels()
    {
        SettingsFragment document = open("DocumentParameters");
        ((EditTextPreference) document.findPreference("Translation_invoice")).setText("Bill");
        assertEquals("Bill", InvoiceSettings.getTranslation(parameters(), "invoice"));

        document.findPreference("resetTranslation").performClick();

        // After the reset the translation is the app's own string resource again, not "Bill".
        assertEquals(context().getString(R.string.translation_invoice), InvoiceSettings.getTranslation(parameters(), "invoice"));
    }

    private PictureManagement openLogo()
    {
        screen().findPreference("LogoPath").performClick();
        return AppRun.follow(settings, PictureManagement.class);
    }

    /** The picker's answer with the given file, as the system gives it back. */
    private static void pick(PictureManagement logo, File file)
    {
        // Clearing first makes the next started activity the chooser from the import button.
        shadowOf(logo).clearNextStartedActivities();
        click(logo, R.id.button_import_images);
        Intent chooser = shadowOf(logo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Robolectric matches the result to the request that started the chooser intent, and the
        // file URI is delivered as the picked data.
        shadowOf(logo).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRun.idle();
    }

    @Test
    public void theLogoIsPickedCroppedPlacedAndSaved() throws Exception
    {
        PictureManagement logo = openLogo();
        File picture = new File(context().getCacheDir(), "shop.png");
        // An 800x400 picture has a 2:1 ratio, which the saved logo is expected to keep within
        // 0.05.
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(logo, picture);

        // Accepting the dialog after the pick starts the crop activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Intent cropIntent = shadowOf(logo).getNextStartedActivity();
        // The crop runs in its own activity, and its result code and intent are passed back to the
        // logo screen as the system would do.
        CropImage crop = AppRun.start(CropImage.class, cropIntent);
        crop.crop();
        shadowOf(logo).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppRun.idle();
        ((Spinner) logo.findViewById(R.id.spinner_logo_position)).setSelection(1);
        AppRun.idle();
        Launcher.save(logo, new File("target/screens/logo.png"));
        shadowOf(logo).clickMenuItem(R.id.action_save);

        // Saving finishes the logo screen and stores the path of a file that can be decoded.
        assertTrue(logo.isFinishing());
        String path = InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_LOGOPATH);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertEquals(2.0, saved.getWidth() / (double) saved.getHeight(), 0.05);
        assertEquals(1, InvoiceSettings.getLogoPosition(parameters()));
    }

    @Test
    public void savingWithoutAChangeKeepsTheStoredLogo() throws Exception
    {
        File picture = new File(context().getCacheDir(), "stored.png");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A stored logo exists before the screen opens, so saving with no pick must leave a
        // decodable file at the stored path.
        InvoiceSettings.saveLogoPath(parameters(), picture.getAbsolutePath());
        PictureManagement logo = openLogo();
        shadowOf(logo).clickMenuItem(R.id.action_save);

        assertNotNull(BitmapFactory.decodeFile(InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_LOGOPATH)));
    }

    @Test
    public void aFileThatIsNotAnImageIsRefused() throws Exception
    {
        PictureManagement logo = openLogo();
        File text = new File(context().getCacheDir(), "notes.png");
        // The file has a .png name but holds text, so only decoding it can reject it.
        Files.write(text.toPath(), "just some words".getBytes("UTF-8"));
        pick(logo, text);

        assertEquals(context().getString(R.string.error_not_valid_image_file), ShadowToast.getTextOfLatestToast());
        // A rejected pick stores no logo path, so the parameter reads as empty.
        assertEquals("", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_LOGOPATH));
    }
}
