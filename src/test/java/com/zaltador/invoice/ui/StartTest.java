/*
 * Robolectric tests follow the start from launch: it seeds default settings into the parameter
 * table and opens WizardContainer while setup is not done. Each Next saves the current step into
 * ParameterDao: the first step holds company, email and country, the second taxes and currency,
 * and the third the document types. The last step starts FragmentContainer on the invoice home,
 * and a later launch goes there directly. Settings are read back through InvoiceSettings, and
 * started intents through Robolectric shadows. AppRun.reset runs before and after every test.
 */
package com.zaltador.invoice.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Country;
import com.zaltador.invoice.ui.fragment.InvoiceTabsFragment;
import com.zaltador.invoice.ui.fragment.Wizard1;
import com.zaltador.invoice.ui.fragment.Wizard2;
import com.zaltador.invoice.ui.fragment.Wizard3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import app.invoice.support.RegionInfo;

import static com.zaltador.invoice.ui.AppRun.click;
import static com.zaltador.invoice.ui.AppRun.content;
import static com.zaltador.invoice.ui.AppRun.context;
import static com.zaltador.invoice.ui.AppRun.follow;
import static com.zaltador.invoice.ui.AppRun.launch;
import static com.zaltador.invoice.ui.AppRun.step;
import static com.zaltador.invoice.ui.AppRun.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, from the launcher intent through the setup wizard to the invoice home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    private static ParameterDao parameters()
    {
        return AppDatabase.getInstance(context()).getParameterDao();
    }

    @Before
    @After
    public void reset() throws Exception
    {
        AppRun.reset();
    }

    @Test
    public void firstStartSeedsTheSettingsAndOpensTheWizard()
    {
        // The missing NumberOfDecimals row before any launch shows that it is the launch that
        // seeds it.
        assertNull(parameters().getByName("NumberOfDecimals"));
        FragmentContainer home = launch();

        // The default of 0 makes a missing version row fail this check instead of returning null.
        assertEquals(171, (int) InvoiceSettings.getIntParameter(parameters(), ParameterType.TYPE_LASTVERSION, 0));
        assertNotNull(parameters().getByName("NumberOfDecimals"));
        assertEquals("def", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_FONT));
        // The country code stays an empty string until the wizard saves one.
        assertEquals("", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_COUNTRYCODE));
        // The first start reaches the wizard only if follow can take the launch into a
        // WizardContainer.
        follow(home, WizardContainer.class);
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void aCyrillicDeviceLanguagePicksTheCyrillicPdfFont()
    {
        launch();
        assertEquals("cyr", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_FONT));
    }

    @Test
    public void stepOneRefusesAnEmailThatIsNotOne()
    {
        WizardContainer wizard = follow(launch(), WizardContainer.class);
        assertTrue(step(wizard) instanceof Wizard1);
        ((EditText) wizard.findViewById(R.id.edTxtCompanyName)).setText("Acme");
        EditText email = wizard.findViewById(R.id.txtEmail);
        email.setText("acme.example");
        // The company name is typed but not saved while the email is invalid, so the step saves
        // nothing until every field passes.
        click(wizard, R.id.next);

        assertEquals(context().getString(R.string.emailinvalid), String.valueOf(email.getError()));
        assertTrue(step(wizard) instanceof Wizard1);
        assertEquals("", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_COMPANYNAME));

        // A valid email lets Next move on, and it saves both the email and the company name typed
        // earlier.
        email.setText("office@acme.example");
        click(wizard, R.id.next);
        assertTrue(step(wizard) instanceof Wizard2);
        assertEquals("office@acme.example", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_EMAIL));
        assertEquals("Acme", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_COMPANYNAME));
    }

    @Test
    public void stepsTwoAndThreeSaveTaxesAndDocumentTypesAndPreviousGoesBack()
    {
        WizardContainer wizard = follow(launch(), WizardContainer.class);
        Spinner countries = wizard.findViewById(R.id.lstCountry);
        // FRA is picked by the code of its RegionInfo item. Without a match the default selection
        // stays and the FRA assertions fail.
        for (int i = 0; i < countries.getCount(); i++)
        {
            if (((RegionInfo) countries.getItemAtPosition(i)).getCode().equals("FRA"))
            {
                countries.setSelection(i);
            }
        }
        click(wizard, R.id.next);
        assertTrue(step(wizard) instanceof Wizard2);
        assertEquals("FRA", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_COUNTRYCODE));
        Country country = AppDatabase.getInstance(context()).getCountryDao().findByIso3("FRA");
        // The second step fills in its tax name and first rate from France's row in the country
        // table.
        assertEquals(country.vatname, ((EditText) wizard.findViewById(R.id.txtTaxName)).getText().toString());
        assertEquals(country.vat1, Double.valueOf(((EditText) wizard.findViewById(R.id.txtVatRate1)).getText().toString()));

        // Going back and pressing Next twice saves both steps again. That is when the currency and
        // the "vat" translation are stored from the country row.
        click(wizard, R.id.previous);
        assertTrue(step(wizard) instanceof Wizard1);
        click(wizard, R.id.next);
        click(wizard, R.id.next);
        assertTrue(step(wizard) instanceof Wizard3);
        assertEquals(country.currency, InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_CURRENCYCODE));
        assertEquals(country.vatname, InvoiceSettings.getTranslation(parameters(), "vat"));

        ((CheckBox) wizard.findViewById(R.id.chkDoNotUseOrder)).setChecked(false);
        click(wizard, R.id.next);
        // Orders were switched on by unchecking. Credit notes stay unused: the default passed here
        // is false, so the true has to come from a stored value.
        assertFalse(InvoiceSettings.getBooleanParameter(parameters(), ParameterType.TYPE_DONOTUSEORDER, true));
        assertTrue(InvoiceSettings.getBooleanParameter(parameters(), ParameterType.TYPE_DONOTUSECREDIT, false));
        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertEquals(FragmentContainer.class.getName(), home.getComponent().getClassName());
        // The home intent carries the invoice-home action and invoiceType 2, the same type
        // InvoiceDocumentTest passes to createInvoice.
        assertEquals(FragmentContainer.ACTION_INVOICE_HOME.intValue(), home.getIntExtra("type", -1));
        assertEquals(2, home.getIntExtra("invoiceType", -1));
    }

    @Test
    public void systemBackOnStepTwoGoesBackToStepOneAndNextSavesIt()
    {
        WizardContainer wizard = follow(launch(), WizardContainer.class);
        click(wizard, R.id.next);
        // System back on the second step returns to the first step instead of leaving. The idle
        // lets that fragment change finish.
        wizard.onBackPressed();
        AppRun.idle();
        assertTrue(step(wizard) instanceof Wizard1);
        ((EditText) wizard.findViewById(R.id.edTxtCompanyName)).setText("Acme");
        click(wizard, R.id.next);

        assertTrue(step(wizard) instanceof Wizard2);
        assertEquals("Acme", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_COMPANYNAME));
    }

    @Test
    public void stepTwoKeepsStoredTaxesWithNoRateAndRefusesARateThatIsNoNumber()
    {
        // These stored settings differ from France's defaults (currency USD, all rates 0, a custom
        // tax name), so the test can show that the wizard shows the stored values instead.
        ParameterDao params = AppRun.settled();
        InvoiceSettings.saveParameter(params, ParameterType.TYPE_COUNTRYCODE, "FRA");
        InvoiceSettings.saveCurrencyAndVat(params, "USD", 0, 0, 0, 0, 0);
        InvoiceSettings.saveTranslation(params, "vat", "Sales tax");
        WizardContainer wizard = AppRun.start(WizardContainer.class, new Intent(context(), WizardContainer.class));
        click(wizard, R.id.next);
        assertEquals("Sales tax", ((EditText) wizard.findViewById(R.id.txtTaxName)).getText().toString());

        ((Spinner) wizard.findViewById(R.id.lstNumberVatRate)).setSelection(1);
        AppRun.idle();
        EditText rate = wizard.findViewById(R.id.txtVatRate1);
        // "." is not a number, so Next stays on the second step. "7" then passes and is saved as
        // rate 1, with currency USD kept.
        rate.setText(".");
        click(wizard, R.id.next);
        assertTrue(step(wizard) instanceof Wizard2);

        rate.setText("7");
        click(wizard, R.id.next);
        assertTrue(step(wizard) instanceof Wizard3);
        assertEquals("USD", InvoiceSettings.getStringParameter(params, ParameterType.TYPE_CURRENCYCODE));
        assertEquals(7.0, InvoiceSettings.getVatRate(params, 1), 0.0);
    }

    @Test
    public void afterTheWizardTheInvoiceHomeShowsTheListTabsTitleAndMenu()
    {
        FragmentContainer home = AppRun.throughWizard();

        Fragment tabs = content(home);
        assertTrue(tabs instanceof InvoiceTabsFragment);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tabs);
        // Three tabs, with unpaid as the second.
        assertEquals(3, tabLayout.getTabCount());
        assertEquals(context().getString(R.string.tab_unpaid), tabLayout.getTabAt(1).getText().toString());
        assertNotNull(home.findViewById(R.id.invoice_list));
        assertTrue(((RecyclerView) home.findViewById(R.id.invoice_list)).getAdapter() != null);
        assertEquals(context().getString(R.string.title_invoices), home.getTitle().toString());
        // The wizard's third step left orders and credit notes unused.
        assertTrue(visible(home, R.id.btnInvoice));
        assertTrue(visible(home, R.id.btnEstimate));
        assertFalse(visible(home, R.id.btnOrder));
        assertFalse(visible(home, R.id.btnCredit));
        assertTrue(visible(home, R.id.btnQuit));
    }

    @Test
    public void aSecondStartGoesStraightToTheInvoiceHome()
    {
        WizardContainer wizard = follow(launch(), WizardContainer.class);
        ((EditText) wizard.findViewById(R.id.edTxtCompanyName)).setText("Acme");
        click(wizard, R.id.next);
        click(wizard, R.id.next);
        click(wizard, R.id.next);
        assertEquals(FragmentContainer.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

        // The second launch must not start the wizard. A started intent without a component counts
        // as "" so that it is skipped instead of throwing.
        FragmentContainer second = launch();
        for (Intent started; (started = shadowOf(second).getNextStartedActivity()) != null; )
        {
            assertNotEquals(WizardContainer.class.getName(), started.getComponent() == null ? "" : started.getComponent().getClassName());
        }
        assertTrue(content(second) instanceof InvoiceTabsFragment);
        assertEquals("Acme", InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_COMPANYNAME));
        // Opening the wizard again shows the company name saved on the first start.
        WizardContainer again = AppRun.start(WizardContainer.class, new Intent(context(), WizardContainer.class));
        assertEquals("Acme", ((EditText) again.findViewById(R.id.edTxtCompanyName)).getText().toString());
    }
}
