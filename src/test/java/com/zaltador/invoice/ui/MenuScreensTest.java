/*
 * Robolectric tests drive the running app through the AppRun helpers and check what lands in the
 * settings table, in the reminder's SharedPreferences and in the dialogs shown. Each test starts
 * from the invoice home, from a bare launch, or from homeCheckedOn. No live store is involved:
 * purchase lists are posted straight into the BillingClientLifecycle's LiveData fields, and idle()
 * is run so that observers receive them. The rating-reminder tests count launches and move the
 * stored "since" time back to stand in for elapsed days. The quit test swaps in a SecurityManager
 * so that the app's exit call becomes a catchable exception.
 */
package com.zaltador.invoice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.billing.BillingClientLifecycle;
import com.zaltador.invoice.ui.fragment.HelpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;

import static com.zaltador.invoice.ui.AppRun.click;
import static com.zaltador.invoice.ui.AppRun.content;
import static com.zaltador.invoice.ui.AppRun.context;
import static com.zaltador.invoice.ui.AppRun.follow;
import static com.zaltador.invoice.ui.AppRun.idle;
import static com.zaltador.invoice.ui.AppRun.launch;
import static com.zaltador.invoice.ui.AppRun.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Upgrade and licence, help, the rating reminder, the startup check and quit. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest
{
    /**
     * Every licence and TYPE_LASTCHECK assertion reads through this DAO, using the database
     * instance that is current when it is called.
     */
    private static ParameterDao parameters()
    {
        return AppDatabase.getInstance(context()).getParameterDao();
    }

    /**
     * This cast only works because the Robolectric application is an InvoiceApplication.
     */
    private static BillingClientLifecycle billing()
    {
        return ((InvoiceApplication) context()).getBillingLifecycle();
    }

    /**
     * Gives the date in the same yyyy-MM-dd form that the tests expect TYPE_LASTCHECK to hold, on
     * the default clock and time zone.
     */
    private static String today()
    {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Builds one acknowledged, purchased (purchaseState 0) monthly subscription from Purchase's
     * JSON constructor. The tests expect productId monthlysubscription_1 to give licence 1. The
     * constructor declares a JSON parsing exception, which is why the method throws Exception.
     */
    private static List<Purchase> monthlyPurchase() throws Exception
    {
        return Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.zaltador.invoice\","
                + "\"productId\":\"monthlysubscription_1\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature"));
    }

    /**
     * Runs both before and after each test, so a test starts from whatever AppRun.reset clears
     * even when the previous test failed partway.
     */
    @Before
    @After
    public void reset() throws Exception
    {
        AppRun.reset();
    }

    /**
     * The tutorial button does not open Upgrade itself. It starts a FragmentContainer, and that
     * activity in turn starts Upgrade, which is why follow is applied twice.
     */
    private static Upgrade openUpgrade()
    {
        FragmentContainer home = AppRun.throughWizard();
        click(home, R.id.btnTutorial);
        return follow(follow(home, FragmentContainer.class), Upgrade.class);
    }

    @Test
    public void upgradeOpensFromTheMenuAndWithoutBillingShowsNoPlanAndStaysUnpaid()
    {
        // No billing result has arrived yet, so the screen shows only the no-plan texts and hides
        // the plan list and every purchase button.
        Upgrade upgrade = openUpgrade();

        assertTrue(visible(upgrade, R.id.no_plan_title));
        assertTrue(visible(upgrade, R.id.no_plan_text));
        assertFalse(visible(upgrade, R.id.subscription_plans_text));
        for (int id : new int[] { R.id.current_subscription_text, R.id.upgrade_button_monthly, R.id.upgrade_button_trim,
                R.id.upgrade_button_trim_text, R.id.upgrade_button_annual })
        {
            assertFalse(visible(upgrade, id));
        }
        // The cast is needed because getLicense returns a boxed Integer, and without it
        // assertEquals would compare objects. A value of 0 is the unpaid state.
        assertEquals(0, (int) InvoiceSettings.getLicense(parameters()));
    }

    @Test
    public void aPurchaseReportedByBillingStoresTheLicenceAndTheCheckDate() throws Exception
    {
        Upgrade upgrade = openUpgrade();
        // postValue only queues delivery on the main thread, so the idle() after it is what lets
        // Upgrade's observer store the licence before the assertions run.
        billing().purchases.postValue(monthlyPurchase());
        idle();

        // A single monthly purchase gives licence 1, today's date as the last check, and the
        // monthly button's label as the current subscription.
        assertEquals(1, (int) InvoiceSettings.getLicense(parameters()));
        assertEquals(today(), InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_LASTCHECK));
        assertEquals(context().getString(R.string.upgrade_button_monthly),
                ((TextView) upgrade.findViewById(R.id.current_subscription)).getText().toString());
    }

    @Test
    public void helpOpensFromTheMenuWithTheAppsHelpText()
    {
        FragmentContainer home = AppRun.throughWizard();
        // Help is reached through the view with id bntShare.
        click(home, R.id.bntShare);
        FragmentContainer help = follow(home, FragmentContainer.class);

        assertTrue(content(help) instanceof HelpFragment);
        assertEquals(context().getString(R.string.help_text),
                ((TextView) help.findViewById(R.id.help_text)).getText().toString());
        assertEquals(context().getString(R.string.menu_help), help.getTitle().toString());
    }

    private static SharedPreferences reminder()
    {
        // Mode 0 is MODE_PRIVATE. The file name has to match the one the app's reminder uses, or
        // daysPass would shift a value the app never reads.
        return context().getSharedPreferences("reminder_dialog", 0);
    }

    private static void daysPass(int days)
    {
        // Moves the stored start time back by whole days of 86400000 ms each; daysPass(5) turns a
        // stored t into t − 432000000. The long literal keeps the product from overflowing int,
        // since 30 days alone is 2592000000. Tests launch once before calling it, so they shift
        // the app's own value instead of the default 0.
        reminder().edit().putLong("since", reminder().getLong("since", 0) - days * 86400000L).apply();
    }

    /**
     * Holds the activity from the latest launch in startUntilReminder, which the rate-now test
     * inspects for the intent it started.
     */
    private static FragmentContainer lastStart;

    /** Starts the app until the reminder shows; fails when it doesn't on exactly the given start. */
    private static AlertDialog startUntilReminder(int starts)
    {
        // Each pass launches a new activity and checks the newest AlertDialog. A reminder that
        // shows earlier than start number starts fails the assertEquals, and one that never shows
        // reaches fail. For example, startUntilReminder(7) after one earlier launch requires the
        // reminder on the eighth start overall.
        for (int i = 1; i <= starts; i++)
        {
            lastStart = launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing())
            {
                assertEquals(starts, i);
                return dialog;
            }
        }
        fail("no reminder after " + starts + " starts");
        // This line is never reached, because fail throws; it exists only to satisfy the compiler.
        return null;
    }

    private static void choose(AlertDialog dialog, int button)
    {
        // The idle afterwards lets the button's listener finish its preference writes or started
        // activities before the caller asserts.
        dialog.getButton(button).performClick();
        idle();
    }

    private static void startWithoutReminder(int starts)
    {
        for (int i = 0; i < starts; i++)
        {
            launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dismissed older dialog also passes this check, so only a reminder that is showing
            // counts as a failure.
            assertTrue(dialog == null || !dialog.isShowing());
        }
    }

    @Test
    public void theReminderShowsOnTheEighthStartOnceFiveDaysHavePassed()
    {
        // The first launch records the starting point. Shifting five days then leaves the start
        // count as the only condition still unmet.
        launch();
        daysPass(5);

        AlertDialog dialog = startUntilReminder(7);
        assertEquals(context().getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
        assertEquals(context().getString(R.string.rate_message), shadowOf(dialog).getMessage().toString());
        assertEquals(context().getString(R.string.rate_now), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(context().getString(R.string.rate_later), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals(context().getString(R.string.rate_never), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void laterWaitsTenStartsAndThirtyDaysAndNeverStopsTheReminder()
    {
        launch();
        daysPass(5);
        // "Later" is chosen on the eighth start. After 29 days and ten more starts nothing shows,
        // and one more day (30 in all) brings the reminder back on the very next start, so both
        // limits have to be met.
        choose(startUntilReminder(7), AlertDialog.BUTTON_NEUTRAL);
        daysPass(29);
        startWithoutReminder(10);
        daysPass(1);

        // "Never" is chosen, and even 60 days and ten starts later no reminder comes back.
        choose(startUntilReminder(1), AlertDialog.BUTTON_NEGATIVE);
        daysPass(60);
        startWithoutReminder(10);
    }

    @Test
    public void rateNowOpensTheStorePageAndStopsTheReminder()
    {
        launch();
        daysPass(5);
        choose(startUntilReminder(7), AlertDialog.BUTTON_POSITIVE);

        // A launch can start other activities too, so intents are skipped until the first
        // ACTION_VIEW. If none comes, store ends up null and getDataString throws.
        Intent store = shadowOf(lastStart).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction()))
        {
            store = shadowOf(lastStart).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.zaltador.invoice", store.getDataString());
        daysPass(60);
        startWithoutReminder(10);
    }

    /** The invoice home after the wizard, with the last check date given (null: never checked). */
    private static FragmentContainer homeCheckedOn(String lastCheck)
    {
        // The three Next clicks pass the wizard's three steps. The check date is saved before
        // following into the home, so the home's startup check reads it.
        WizardContainer wizard = follow(launch(), WizardContainer.class);
        click(wizard, R.id.next);
        click(wizard, R.id.next);
        click(wizard, R.id.next);
        if (lastCheck != null)
        {
            InvoiceSettings.saveParameter(parameters(), ParameterType.TYPE_LASTCHECK, lastCheck);
        }
        return follow(wizard, FragmentContainer.class);
    }

    /** Whether the activity itself (not its screens) observes billing's purchases. */
    private static boolean activityObservesPurchases(FragmentContainer home)
    {
        // The raw LiveData type lets removeObservers accept each fragment as owner.
        LiveData purchases = billing().purchaseEvents;
        // This strips the observers of every fragment and first-level child fragment, so anything
        // still observing afterwards is owned elsewhere, such as by the activity. The call leaves
        // those fragments detached from purchaseEvents.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
        {
            purchases.removeObservers(fragment);
            for (Fragment child : fragment.getChildFragmentManager().getFragments())
            {
                purchases.removeObservers(child);
            }
        }
        return purchases.hasObservers();
    }

    @Test
    public void aDueStartupCheckAsksBillingAgainAndStoresThePurchase() throws Exception
    {
        // With no stored check date the check is due, so the activity has to be observing.
        FragmentContainer home = homeCheckedOn(null);
        assertTrue(activityObservesPurchases(home));
        // the check started billing's client before asking it for the purchases
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("BillingLifecycle"))
        {
            assertFalse(log.msg, log.msg.contains("not initialized"));
        }

        // The startup check listens on purchaseEvents, whereas Upgrade's screen listens on
        // purchases.
        billing().purchaseEvents.postValue(monthlyPurchase());
        idle();
        assertEquals(1, (int) InvoiceSettings.getLicense(parameters()));
        assertEquals(today(), InvoiceSettings.getStringParameter(parameters(), ParameterType.TYPE_LASTCHECK));
    }

    @Test
    public void aStartupCheckNotDueDoesNothing()
    {
        // A check stored today is not due, so no observer is registered.
        FragmentContainer home = homeCheckedOn(today());
        assertFalse(activityObservesPurchases(home));
    }

    @Test
    public void quitAsksFirstThenCheckpointsClosesTheDatabaseAndEndsTheTask()
    {
        FragmentContainer home = AppRun.throughWizard();
        click(home, R.id.btnQuit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.confirmExit), shadowOf(dialog).getTitle().toString());
        // Declining the confirmation leaves the activity running and the database open.
        choose(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertTrue(AppDatabase.getInstance(context()).isOpen());

        click(home, R.id.btnQuit);
        // Every permission is allowed, so that setting and removing this manager succeeds, except
        // exit, which throws a message carrying the status. The app's System.exit(0) therefore
        // surfaces here as "exit 0" instead of ending the test JVM.
        SecurityManager noExit = new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        };
        // Keeps the instance that is open now, so that its isOpen can be checked after the quit
        // closes it.
        AppDatabase database = AppDatabase.getInstance(context());
        System.setSecurityManager(noExit);
        try
        {
            choose(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            // Reaching this line means the positive button returned without calling exit.
            fail("the process was not ended");
        }
        catch (SecurityException e)
        {
            assertEquals("exit 0", e.getMessage());
        }
        finally
        {
            // The security manager is cleared even when an assertion fails, so exit checks do not
            // leak into other tests.
            System.setSecurityManager(null);
        }
        // The task was finished and the database closed before the exit call was made.
        assertTrue(home.isFinishing());
        assertFalse(database.isOpen());
    }
}
