package com.zaltador.invoice.services;

import com.zaltador.invoice.ui.AppRun;

import java.io.File;
import java.util.concurrent.Callable;

import standin.DriveStandIn;
import standin.WebServiceStandIn;

import static org.junit.Assert.assertTrue;

/**
 * The loopback stand-ins for the web service and Drive, started once for the tests (the app reads
 * their addresses from system properties when its classes load), and waiting on the app's
 * background work.
 */
public final class StandIns
{
    public static final File FOLDER = new File(System.getProperty("java.io.tmpdir"), "invoice-standins-" + ProcessHandle.current().pid());

    private StandIns()
    {
    }

    public static WebServiceStandIn webService() throws Exception
    {
        return WebServiceStandIn.startForApp(new File(FOLDER, "webservice"));
    }

    public static DriveStandIn drive() throws Exception
    {
        return DriveStandIn.startForApp(new File(FOLDER, "drive"));
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    public static void await(String what, Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 600; i++)
        {
            AppRun.idle();
            if (condition.call())
            {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
