/*
 * Shared setup for the party tests. setUp takes the application context, the AppDatabase instance
 * and the parameters settled by AppRun, and tearDown resets AppRun. Subclasses call start() to
 * launch FragmentContainer, then current(), menu() and confirm() to act on the fragment in
 * content_fragment. Each of these idles the main looper, so posted work has run before a test
 * asserts.
 */
package com.zaltador.invoice.party;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.AppRun;
import com.zaltador.invoice.ui.FragmentContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;


import app.dao.ParameterDao;

import static org.robolectric.Shadows.shadowOf;

/**
 * A configured app (France, two VAT rates 20 and 5.5) and FragmentContainer started as the sliding
 * menu starts it for the customer or product list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public abstract class PartyTestBase
{
    protected Context context;
    protected AppDatabase db;
    protected ParameterDao params;
    /**
     * Set only by start(), so it is null until a test calls it.
     */
    protected FragmentContainer activity;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
        params = AppRun.settled();
    }

    @After
    public void tearDown() throws Exception
    {
        AppRun.reset();
    }

    protected void idle()
    {
        // Runs every task queued on the main looper, including fragment transactions and posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FragmentContainer started with a "type" extra (1 product list, 2 customer list). */
    protected void start(int type)
    {
        // The "type" extra picks the list: 1 for products, 2 for customers.
        Intent intent = new Intent(context, FragmentContainer.class).putExtra("type", type);
        activity = Robolectric.buildActivity(FragmentContainer.class, intent).setup().get();
        idle();
    }

    protected Fragment current()
    {
        idle();
        // Idles first so pending fragment transactions are committed before the lookup.
        return activity.getSupportFragmentManager().findFragmentById(com.zaltador.invoice.R.id.content_fragment);
    }

    protected boolean menu(Fragment fragment, int itemId)
    {
        // Calls the fragment's handler directly with a RoboMenuItem carrying only the id. The
        // return value tells whether the fragment handled it.
        boolean done = fragment.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
        return done;
    }

    /** Presses the positive button of the latest platform AlertDialog. */
    protected void confirm()
    {
        // Needs a platform AlertDialog to have been shown; otherwise dialog is null and the next
        // line throws. An androidx dialog is reached through ShadowDialog instead, as in the
        // tax-default test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
