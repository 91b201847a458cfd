package com.zaltador.invoice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.billing.BillingClientLifecycle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in the tests as Android does: the launcher intent, then each activity it starts.
 */
public final class AppRun
{
    private AppRun()
    {
    }

    public static Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app through its launcher intent. */
    public static FragmentContainer launch()
    {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(FragmentContainer.class, intent);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent)
    {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the given one started last, started in turn; it must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    public static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        idle();
    }

    public static Fragment step(WizardContainer wizard)
    {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.wizard_fragment);
    }

    public static Fragment content(FragmentContainer activity)
    {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** First start and the three wizard steps as they come; gives the invoice home it opens. */
    public static FragmentContainer throughWizard()
    {
        WizardContainer wizard = follow(launch(), WizardContainer.class);
        click(wizard, R.id.next);
        click(wizard, R.id.next);
        click(wizard, R.id.next);
        return follow(wizard, FragmentContainer.class);
    }

    public static boolean visible(Activity activity, int id)
    {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The settings of a company past the wizard (France, EUR, rates 20 and 5.5), with the startup
     * check and the tutorial out of the way; gives the parameter DAO.
     */
    public static ParameterDao settled()
    {
        ParameterDao params = AppDatabase.getInstance(context()).getParameterDao();
        InvoiceSettings.initDefaults(context(), params);
        InvoiceSettings.saveIntParameter(params, ParameterType.TYPE_LASTVERSION, 171);
        InvoiceSettings.saveParameter(params, ParameterType.TYPE_COUNTRYCODE, "FR");
        InvoiceSettings.saveCurrencyAndVat(params, "EUR", 2, 20.0, 5.5, 0, 0);
        InvoiceSettings.saveBooleanParameter(params, ParameterType.TYPE_CHECKENABLED, false);
        InvoiceSettings.saveBooleanParameter(params, ParameterType.TYPE_TUTORIALFOLLOWED, true);
        return params;
    }

    /**
     * The database, its settings cache and billing are kept in statics, which outlive a test's
     * application: they are let go after each test.
     */
    public static void reset() throws Exception
    {
        AppDatabase database = (AppDatabase) staticField(AppDatabase.class, "instance").get(null);
        if (database != null)
        {
            database.close();
        }
        staticField(AppDatabase.class, "instance").set(null, null);
        staticField(BillingClientLifecycle.class, "INSTANCE").set(null, null);
        staticField(InvoiceSettings.class, "parameterCache").set(null, null);
    }

    private static Field staticField(Class<?> cls, String name) throws Exception
    {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
