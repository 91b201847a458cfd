package com.zaltador.invoice.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;
import android.widget.EditText;

import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.ws.SyncAdapterService;
import com.zaltador.invoice.businessobjects.Customer;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.businessobjects.Sendbox;
import com.zaltador.invoice.ui.AppRun;
import com.zaltador.invoice.ui.Feedback;
import com.zaltador.invoice.ui.FragmentContainer;
import com.zaltador.invoice.ui.Login;
import com.zaltador.invoice.ui.Signup;
import com.zaltador.invoice.ui.fragment.InvoiceEmailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import app.dao.SendboxDao;
import app.invoice.service.AuthHelper;
import app.invoice.support.AccountAuthenticator;
import app.invoice.support.CipherUtil;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import standin.WebServiceStandIn;

import static com.zaltador.invoice.ui.AppRun.click;
import static com.zaltador.invoice.ui.AppRun.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's web service, against its loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class WebServiceTest
{
    private WebServiceStandIn server;

    @Before
    public void start() throws Exception
    {
        // Clears the database, settings cache and billing statics left by an earlier test before
        // this test's application uses them.
        AppRun.reset();
        server = StandIns.webService();
    }

    @After
    public void reset() throws Exception
    {
        // Closes this test's database and drops the statics so the next test opens its own.
        AppRun.reset();
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText or the cast throws.
     */
    private static void type(android.app.Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the file again on each call, so polling sees new accounts; before the file exists it
     * gives empty Properties, and every lookup is null.
     */
    private Properties accounts() throws Exception
    {
        Properties accounts = new Properties();
        File file = new File(server.getFolder(), "accounts.properties");
        if (file.exists())
        {
            try (FileInputStream in = new FileInputStream(file))
            {
                accounts.load(in);
            }
        }
        return accounts;
    }

    /** The stand-in's folders and files, those it has finished writing. */
    private static String[] done(File parent)
    {
        // Leaves out names ending in .part so entries still being written are never counted or
        // opened; a missing folder counts as empty.
        String[] names = parent.exists() ? parent.list((dir, name) -> !name.endsWith(".part")) : new String[0];
        java.util.Arrays.sort(names);
        return names;
    }

    /**
     * Takes the last name in sorted order; on an empty folder the index is -1 and this throws, so
     * callers first wait for count to grow.
     */
    private static File newest(File parent)
    {
        String[] names = done(parent);
        return new File(parent, names[names.length - 1]);
    }

    /**
     * Tests take this count before acting and wait for it to grow, so entries already in the
     * folder do not satisfy a wait.
     */
    private static int count(File parent)
    {
        return done(parent).length;
    }

    /**
     * Uses the same password in both fields, so only the server can refuse; the wait ends once any
     * password is stored for the email.
     */
    private Signup signup(String email, String password) throws Exception
    {
        Signup signup = AppRun.start(Signup.class, new Intent(context(), Signup.class));
        type(signup, R.id.input_name, "Ann Baker");
        type(signup, R.id.input_your_email, email);
        type(signup, R.id.input_password, password);
        type(signup, R.id.input_confirm_password, password);
        click(signup, R.id.button_submit);
        // For an email already on the server this holds at once, which is why a repeated signup
        // waits on something else.
        StandIns.await("the account", () -> accounts().getProperty(email + ".password") != null);
        return signup;
    }

    private Login login(String email, String password) throws Exception
    {
        Login login = AppRun.start(Login.class, new Intent(context(), Login.class));
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, password);
        click(login, R.id.button_login);
        // Ends on either outcome, a finishing screen for a success or an error on the password
        // field for a refusal, so callers assert which one came.
        StandIns.await("the answer", () -> login.isFinishing() || ((EditText) login.findViewById(R.id.input_password)).getError() != null);
        return login;
    }

    @Test
    public void signUpMakesTheAccountOnTheServer() throws Exception
    {
        Signup signup = AppRun.start(Signup.class, new Intent(context(), Signup.class));
        type(signup, R.id.input_name, "Ann Baker");
        type(signup, R.id.input_your_email, "ann@shop.example");
        type(signup, R.id.input_password, "secret12");
        type(signup, R.id.input_confirm_password, "secret12");
        // Saves the filled form to target/screens before submitting.
        Launcher.save(signup, new File("target/screens/signup.png"));
        click(signup, R.id.button_submit);

        // Waits for the exact password, not just any entry, so a stale value cannot end the wait.
        StandIns.await("the account", () -> "secret12".equals(accounts().getProperty("ann@shop.example.password")));
        assertEquals("Ann Baker", accounts().getProperty("ann@shop.example.name"));
    }

    @Test
    public void signUpRefusesAnInvalidEmailOnTheForm() throws Exception
    {
        Signup signup = AppRun.start(Signup.class, new Intent(context(), Signup.class));
        type(signup, R.id.input_your_email, "not-an-address");
        click(signup, R.id.button_submit);

        assertNotNull(((EditText) signup.findViewById(R.id.input_your_email)).getError());
        // An address that fails the form's check never becomes an account key.
        assertNull(accounts().getProperty("not-an-address.password"));
    }

    @Test
    public void aLongPasswordSignsUpAndOnlyTheServersYesFinishesTheScreen() throws Exception
    {
        Signup first = signup("gus@shop.example", "a-longer-password");
        StandIns.await("the finish", () -> {
            // Each poll also advances the looper's clock by three seconds, so work posted with a
            // delay gets to run; idle alone runs only tasks already due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            return first.isFinishing();
        });
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(first).getResultCode());

        // A second signup with the same email; the earlier account already satisfies signup's own
        // wait.
        Signup again = signup("gus@shop.example", "another-password");
        // The submit button turning enabled again marks that the server's answer came back.
        StandIns.await("the refusal", () -> again.findViewById(R.id.button_submit).isEnabled());
        // Gives delayed work three seconds to run, so a late finish would show up before the check
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(again.isFinishing());
    }

    @Test
    public void logInKeepsTheAccountWithItsEncryptedPasswordAndToken() throws Exception
    {
        signup("carl@shop.example", "password9");
        Login login = login("carl@shop.example", "password9");
        Launcher.save(login, new File("target/screens/login.png"));

        assertTrue(login.isFinishing());
        AccountManager accounts = AccountManager.get(context());
        Account[] found = accounts.getAccountsByType(Login.ACCOUNT_TYPE);
        assertEquals(1, found.length);
        assertEquals("carl@shop.example", found[0].name);
        // The stored password must decrypt with the application's apiKey back to the typed one.
        assertEquals("password9", CipherUtil.decrypt(accounts.getPassword(found[0]), InvoiceApplication.getInstance().apiKey));
        String token = accounts.peekAuthToken(found[0], Login.ACCOUNT_TYPE);
        assertNotNull(token);
        // The token the account manager holds is the same one the application keeps.
        assertEquals(token, InvoiceApplication.getInstance().getToken());

        // without a stored token the authenticator logs in again with the stored password
        accounts.invalidateAuthToken(Login.ACCOUNT_TYPE, token);
        // Called directly, with no response object or options; since the token was invalidated,
        // the authenticator must get a new token from the server.
        Bundle answer = new AccountAuthenticator(context()).getAuthToken(null, found[0], Login.ACCOUNT_TYPE, null);
        assertNotNull(answer.getString(AccountManager.KEY_AUTHTOKEN));
        assertNotEquals(token, answer.getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndAddsNoAccount() throws Exception
    {
        signup("dora@shop.example", "password9");
        Login login = login("dora@shop.example", "wrong-one");

        assertFalse(login.isFinishing());
        assertNotNull(((EditText) login.findViewById(R.id.input_password)).getError());
        // A refused login adds no account of the app's type.
        assertEquals(0, AccountManager.get(context()).getAccountsByType(Login.ACCOUNT_TYPE).length);
    }

    @Test
    public void theLoginLinkOpensSignup()
    {
        Login login = AppRun.start(Login.class, new Intent(context(), Login.class));
        click(login, R.id.link_signup);
        // follow asserts that the next started intent targets Signup, then starts it.
        AppRun.follow(login, Signup.class);
    }

    @Test
    public void uploadSendsTheDocumentsPdfToTheServer() throws Exception
    {
        FragmentContainer home = AppRun.launch();
        Invoice invoice = new Invoice();
        invoice.number = "F-2024-7";
        // The invoice row goes straight into the database; only its id and number matter to
        // sendPdf.
        long id = AppDatabase.getInstance(context()).getInvoiceDao().insert(invoice);
        File pdf = new File(context().getCacheDir(), "F-2024-7.pdf");
        byte[] content = "%PDF-1.4 the document".getBytes("UTF-8");
        Files.write(pdf.toPath(), content);
        File mail = new File(server.getFolder(), "mail");
        int before = count(mail);

        home.sendPdf(id, pdf.getAbsolutePath());

        // The && stops before newest is called on an empty folder; the wait also covers the PDF
        // file appearing in the new entry.
        StandIns.await("the upload", () -> count(mail) > before && new File(newest(mail), "F-2024-7.pdf").exists());
        // The uploaded bytes must match the written ones exactly.
        assertArrayEquals(content, Files.readAllBytes(new File(newest(mail), "F-2024-7.pdf").toPath()));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception
    {
        Feedback feedback = AppRun.start(Feedback.class, new Intent(context(), Feedback.class));
        type(feedback, R.id.email, "eve@shop.example");
        type(feedback, R.id.message, "The totals look right, thanks");
        Launcher.save(feedback, new File("target/screens/feedback.png"));
        File folder = new File(server.getFolder(), "feedback");
        int before = count(folder);
        click(feedback, R.id.sendButton);

        // A new entry in the feedback folder marks the arrival; its feedback.properties holds from
        // and message.
        StandIns.await("the feedback", () -> count(folder) > before);
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(new File(newest(folder), "feedback.properties")))
        {
            stored.load(in);
        }
        assertEquals("eve@shop.example", stored.getProperty("from"));
        // The message is checked with contains, since the stored text may hold more than what was
        // typed.
        assertTrue(stored.getProperty("message").contains("The totals look right, thanks"));
        // The thanks toast is checked only after the server has the feedback.
        StandIns.await("the thanks", () -> context().getString(R.string.feedback_msg_thanks).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackFallsBackToEmailWhenTheServerIsDown() throws Exception
    {
        Feedback feedback = AppRun.start(Feedback.class, new Intent(context(), Feedback.class));
        type(feedback, R.id.email, "eve@shop.example");
        type(feedback, R.id.message, "Hello");
        // Stopped before the click so the send fails; restart in finally runs even when the wait
        // times out.
        server.stop();
        try
        {
            click(feedback, R.id.sendButton);
            // peek leaves the intent in place, so getNextStartedActivity below can take it.
            StandIns.await("the e-mail", () -> shadowOf(feedback).peekNextStartedActivity() != null);
        }
        finally
        {
            server.restart();
        }
        Intent email = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Hello"));
    }

    @Test
    public void syncSendsTheQueuedItemsAndClearsThem() throws Exception
    {
        signup("finn@shop.example", "password9");
        Account account = new Account("finn@shop.example", Login.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(context());
        accounts.addAccountExplicitly(account, CipherUtil.encrypt("password9", InvoiceApplication.getInstance().apiKey), null);
        accounts.setAuthToken(account, Login.ACCOUNT_TYPE, AuthHelper.requestToken("finn@shop.example", "password9"));
        SendboxDao queue = AppDatabase.getInstance(context()).getSendboxDao();
        // Two queued product inserts, each with its own send guid and object guid, to be sent by
        // one sync.
        for (String guid : new String[]{"a1", "b2"})
        {
            Sendbox item = new Sendbox();
            item.sendguid = guid;
            item.nomtable = "product";
            item.objectguid = "p-" + guid;
            item.data = "{\"name\":\"Tea " + guid + "\"}";
            item.action = Sendbox.STATUT_CREATEORINSERT;
            queue.insert(item);
        }
        // as the platform does: the authority of the service's sync-adapter XML, then startSync on its binder
        ServiceInfo service = context().getPackageManager().getServiceInfo(new ComponentName(context(), SyncAdapterService.class),
                PackageManager.GET_META_DATA);
        XmlResourceParser xml = context().getResources().getXml(service.metaData.getInt("android.content.SyncAdapter"));
        // Skips to the first start tag, the XML's root element, which carries contentAuthority in
        // the Android namespace.
        while (xml.next() != XmlResourceParser.START_TAG)
        {
            // up to <sync-adapter>
        }
        String authority = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority");
        // A one-element array lets the anonymous callback hand the result back to the test thread.
        SyncResult[] result = new SyncResult[1];
        // Makes the binder call appear to come from the system uid, as when the platform starts a
        // sync.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // onBind gives the adapter's binder; asInterface wraps it so startSync can be called, and
        // the sync reports back through onFinished.
        ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncAdapterService.class).create().get().onBind(new Intent()))
                .startSync(new ISyncContext.Stub()
                {
                    @Override
                    public void sendHeartbeat()
                    {
                    }

                    @Override
                    public void onFinished(SyncResult finished)
                    {
                        // Set once the sync ends; the await below polls this slot.
                        result[0] = finished;
                    }
                }, authority, account, new Bundle());
        StandIns.await("the sync", () -> result[0] != null);

        // One update per queued item: two items give two.
        assertEquals(2, result[0].stats.numUpdates);
        // A successful sync empties the send queue.
        assertEquals(0, queue.getAll().size());
        File items = new File(new File(server.getFolder(), "items"), "finn@shop.example");
        assertEquals(2, count(items));
        assertTrue(new String(Files.readAllBytes(newest(items).toPath()), "UTF-8").contains("Tea b2"));
    }

    /**
     * The callers pass a null customer email, so the address typed in the tab is the only one. The
     * shop email saved here becomes the message's sender.
     */
    private InvoiceEmailFragment emailTab(FragmentContainer home, String customerEmail)
    {
        AppDatabase db = AppDatabase.getInstance(context());
        InvoiceSettings.saveParameter(db.getParameterDao(), ParameterType.TYPE_EMAIL, "shop@shop.example");
        Customer customer = new Customer();
        customer.customerName = "Gina Holt";
        customer.email = customerEmail;
        customer.id = (int) db.getCustomerDao().insert(customer);
        Invoice invoice = new Invoice();
        invoice.number = "F-2024-9";
        invoice.setInvoice(2, new java.util.Date(), new java.util.Date(), "M1");
        invoice.setCustomer(customer);
        long id = db.getInvoiceDao().insert(invoice);
        InvoiceEmailFragment tab = InvoiceEmailFragment.newInstance(2, id);
        // commitNow puts the tab in place before returning; the idle then runs the work it posted,
        // so its views are ready to be filled.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, tab).commitNow();
        AppRun.idle();
        return tab;
    }

    @Test
    public void emailingADocumentSendsItsPdfThroughTheServiceAndKeepsTheAddress() throws Exception
    {
        // Passes the first-start wizard so the home activity is the one that opens.
        FragmentContainer home = AppRun.throughWizard();
        InvoiceEmailFragment tab = emailTab(home, null);
        type(home, R.id.email_text, "gina@client.example");
        type(home, R.id.message_text, "Your invoice, with thanks");
        Launcher.save(home, new File("target/screens/invoice_email.png"));
        File mail = new File(server.getFolder(), "mail");
        int before = count(mail);
        click(home, R.id.send_email_button);

        StandIns.await("the mail", () -> count(mail) > before);
        Properties message = new Properties();
        try (FileInputStream in = new FileInputStream(new File(newest(mail), "message.properties")))
        {
            message.load(in);
        }
        assertEquals("gina@client.example", message.getProperty("to"));
        // The sender is the shop email saved by emailTab, not the typed recipient.
        assertEquals("shop@shop.example", message.getProperty("from"));
        assertEquals("Your invoice, with thanks", message.getProperty("message"));
        File pdf = newest(mail).listFiles((dir, name) -> name.endsWith(".pdf"))[0];
        // ISO-8859-1 maps each byte to one character, so the PDF header can be checked as text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // A progress dialog may be on screen during the send; the wait skips it and ends only on
        // the dialog offering to keep the address.
        StandIns.await("the offer to keep the address", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        // Accepting stores the address on both the invoice and its customer, whose email started
        // null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        AppDatabase db = AppDatabase.getInstance(context());
        assertEquals("gina@client.example", db.getInvoiceDao().findById(tab.invoiceId).email);
        assertEquals("gina@client.example", db.getCustomerDao().findById(db.getInvoiceDao().findById(tab.invoiceId).customerId).email);
    }

    @Test
    public void anInvalidRecipientIsRefusedByTheTab() throws Exception
    {
        FragmentContainer home = AppRun.throughWizard();
        emailTab(home, null);
        type(home, R.id.email_text, "gina at client");
        File mail = new File(server.getFolder(), "mail");
        int before = count(mail);
        click(home, R.id.send_email_button);

        assertNotNull(((EditText) home.findViewById(R.id.email_text)).getError());
        Thread.sleep(300);
        assertEquals(before, count(mail));
    }

    @Test
    public void anUnsuccessfulAnswerShowsTheSendError() throws Exception
    {
        FragmentContainer home = AppRun.throughWizard();
        emailTab(home, null);
        type(home, R.id.email_text, "gina@client.example");
        java.net.InetSocketAddress address = new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(),
                java.net.URI.create(server.getUrl()).getPort());
        server.stop();
        com.sun.net.httpserver.HttpServer failing = com.sun.net.httpserver.HttpServer.create(address, 0);
        failing.createContext("/", exchange -> {
            // Reads the whole request before answering 500 with no body, the -1 length.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try
        {
            click(home, R.id.send_email_button);
            StandIns.await("the error", () -> context().getString(R.string.email_send_error).equals(ShadowToast.getTextOfLatestToast()));
        }
        finally
        {
            failing.stop(0);
            server.restart();
        }
    }
}
