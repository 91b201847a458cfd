/*
 * Checks that Robolectric creates the manifest's InvoiceApplication and that getInstance returns
 * that same object. It also checks that the billing lifecycle exists, is one instance across calls
 * and lists the unlimitedinvoice product.
 */
package com.zaltador.invoice.businesslogic;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvoiceApplicationTest
{
    @Test
    public void hostCreatesTheApplicationWithItsBillingLifecycle()
    {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof InvoiceApplication);
        assertSame(app, InvoiceApplication.getInstance());
        InvoiceApplication application = (InvoiceApplication) app;
        assertNotNull(application.getBillingLifecycle());
        // Two calls give the same object, so the lifecycle is kept rather than rebuilt on each
        // call.
        assertSame(application.getBillingLifecycle(), application.getBillingLifecycle());
        assertTrue(application.getBillingLifecycle().getSkuList().contains("unlimitedinvoice"));
    }
}
