/*
 * Drives the reports screens in a Robolectric activity and checks what they show for invoices
 * entered straight into the database. Each test enters invoices through invoice(), opens the
 * report menu with openMenu(), taps a row with tap(), then reads the shown fragment through
 * current(). Tables are read as text rows by rows(), and charts are read as x=y points per data
 * set. The activity field is set by openMenu() and read by current(), so openMenu() must run
 * before any other helper. Dates are built relative to the current year, so the expected month
 * totals hold in any year.
 */
package com.zaltador.invoice.report;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.zaltador.invoice.Launcher;
import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.AppRun;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Invoice;
import com.zaltador.invoice.pdf.PdfDocumentTest;
import com.zaltador.invoice.ui.FragmentContainer;
import com.zaltador.invoice.ui.fragment.ReportChartFragment;
import com.zaltador.invoice.ui.fragment.ReportFragment;
import com.zaltador.invoice.ui.fragment.ReportListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reports as FragmentContainer shows them for the overview action: the menu, the monthly
 * tables and the charts, over documents the test enters.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class ReportsTest
{
    /**
     * Application context from setUp, used for the database and for resource strings.
     */
    private Context context;
    private AppDatabase db;
    /**
     * Activity showing the report menu; set by openMenu() and replaced each time it runs.
     */
    private FragmentContainer activity;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
        AppRun.settled();
    }

    @After
    public void tearDown() throws Exception
    {
        AppRun.reset();
    }

    private void idle()
    {
        // Runs the queued main-looper tasks so clicks, fragment transactions and layouts take
        // effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Date date(int yearsBack, int month, int day)
    {
        Calendar c = Calendar.getInstance();
        // Month is 1-based here and turned into Calendar's 0-based month, and the time is set to
        // noon; for example date(1, 5, 1) gives the first of May of last year at 12:00:00.
        c.set(c.get(Calendar.YEAR) - yearsBack, month - 1, day, 12, 0, 0);
        return c.getTime();
    }

    /** An invoice of one line at 20% VAT, paid (amount, date) or not. */
    private void invoice(String number, Date date, double net, double paid, Date datePaid)
    {
        // Builds one row: description, quantity 1.0, the net price and a 20.0 VAT rate, so a net
        // of 100 gives 20 VAT and 120 gross in the reports.
        long id = PdfDocumentTest.enterInvoice(db, context, number, date, new Object[][] { { "Oak shelf", 1.0, net, 20.0, "" } });
        // With no payment date the invoice stays unpaid and the paid amount is ignored.
        if (datePaid != null)
        {
            Invoice invoice = db.getInvoiceDao().findById(id);
            invoice.totalPaid = paid;
            invoice.datePaid = datePaid;
            invoice.ispaid = true;
            // The payment is written back through the DAO so that reports built on paid amounts
            // and payment dates can see it.
            db.getInvoiceDao().update(invoice);
        }
    }

    /** FragmentContainer started by the sliding menu's reports button. */
    private ListView openMenu()
    {
        FragmentContainer home = Robolectric.buildActivity(FragmentContainer.class).setup().get();
        idle();
        // The reports button starts a new activity instead of switching fragments, so its intent
        // has to be read from the shadow.
        home.findViewById(R.id.btnReports).performClick();
        Intent intent;
        do
        {
            // Each pass takes one started intent off the queue, skipping any other activity
            // started by the home screen until the one whose "type" extra is the overview action.
            intent = shadowOf(home).getNextStartedActivity();
        }
        while (intent.getIntExtra("type", -1) != FragmentContainer.ACTION_OVERVIEW);
        // The overview intent is replayed into a fresh FragmentContainer, which then shows the
        // report list fragment.
        activity = Robolectric.buildActivity(FragmentContainer.class, intent).setup().get();
        idle();
        assertTrue(current() instanceof ReportListFragment);
        return current().getView().findViewById(R.id.listview);
    }

    private Fragment current()
    {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private void tap(ListView list, int position)
    {
        // The adapter builds the row view itself, and the position is passed as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The rows the report table shows, each as "title|first|second|third" of its visible cells. */
    private List<String> rows()
    {
        RecyclerView list = current().getView().findViewById(R.id.reportlist);
        List<String> rows = new ArrayList<String>();
        // Only the children the RecyclerView has laid out are read, so rows scrolled out of view
        // are not in the result.
        for (int i = 0; i < list.getChildCount(); i++)
        {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++)
            {
                if (row.getChildAt(j).getVisibility() == View.VISIBLE)
                {
                    // Hidden cells are skipped and the separator goes before every visible cell
                    // except the first child, so a year header with one empty visible cell reads
                    // as the year followed by "|".
                    text.append(j == 0 ? "" : "|").append(((TextView) row.getChildAt(j)).getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void theMenuOpensEachReport()
    {
        ListView list = openMenu();
        // The menu is expected to hold six reports: two tables followed by four charts.
        assertEquals(6, list.getAdapter().getCount());
        // Labels are looked up from string resources, some by raw resource id, in menu order.
        String[] labels = { context.getString(2131821030), context.getString(R.string.monthly), context.getString(2131821031),
                context.getString(2131821032), context.getString(R.string.report_compare), context.getString(2131820666) };
        for (int i = 0; i < 6; i++)
        {
            assertEquals(labels[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
            tap(list, i);
            Fragment report = current();
            // Rows 0 and 1 open a table fragment and rows 2 to 5 a chart fragment; the reportId
            // argument restarts at 0 for charts, so row 4 opens chart 2.
            assertEquals(i < 2 ? ReportFragment.class : ReportChartFragment.class, report.getClass());
            assertEquals(i < 2 ? i : i - 2, report.getArguments().getInt("reportId"));
            // Going back pops the report and shows the menu again; the list is then looked up
            // afresh from the fragment now current rather than reused.
            activity.getSupportFragmentManager().popBackStackImmediate();
            list = current().getView().findViewById(R.id.listview);
        }
    }

    @Test
    public void tablesSumTheDocumentsPerMonth() throws Exception
    {
        // R1 and R2 both fall in March, so the March row sums net 100 + 50 = 150, VAT 30 and gross
        // 180; R1 and R3 are the only paid invoices.
        invoice("R1", date(0, 3, 5), 100, 120, date(0, 3, 20));
        invoice("R2", date(0, 3, 9), 50, 0, null);
        invoice("R3", date(0, 6, 1), 200, 100, date(0, 8, 2));
        invoice("R4", date(1, 5, 1), 300, 0, null);
        invoice("R5", date(1, 9, 3), 10, 0, null);
        String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        String last = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 1);
        ListView list = openMenu();
        tap(list, 0);
        Launcher.save(activity, new File("target/report-sales.png"));
        List<String> sales = rows();
        // Each table row reads month|net|VAT|gross, with VAT at 20% of net.
        assertTrue(sales.toString(), sales.contains("June|200.0|40.0|240.0"));
        assertTrue(sales.toString(), sales.contains("March|150.0|30.0|180.0"));
        assertTrue(sales.toString(), sales.contains("May|300.0|60.0|360.0"));
        // The year header comes before its months, and within last year September comes before
        // May, so months are expected in descending order under each year.
        assertTrue(sales.indexOf(year) < sales.indexOf("June|200.0|40.0|240.0"));
        assertTrue(sales.indexOf(last) < sales.indexOf("September|10.0|2.0|12.0"));
        assertTrue(sales.indexOf("September|10.0|2.0|12.0") < sales.indexOf("May|300.0|60.0|360.0"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        tap((ListView) current().getView().findViewById(R.id.listview), 1);
        // The second table groups paid amounts by payment month: R3's 100 paid in August and R1's
        // 120 paid in March, with August listed first; unpaid invoices add nothing.
        assertEquals("[" + year + "|, August|100.0, March|120.0]", rows().toString());
    }

    @Test
    public void chartsShowThisYearAgainstLastYearNetAndGross() throws Exception
    {
        invoice("R1", date(0, 3, 5), 100, 0, null);
        invoice("R2", date(0, 6, 9), 50, 0, null);
        invoice("R3", date(1, 5, 1), 300, 0, null);
        // Charts 2 to 5 are net this year, gross this year, then net and gross again with last
        // year as a second data set; x is the month number, so 3.0=100.0 is March at net 100 and
        // 3.0=120.0 its gross.
        String[] expected = { "[[3.0=100.0, 6.0=50.0]]", "[[3.0=120.0, 6.0=60.0]]",
                "[[3.0=100.0, 6.0=50.0], [5.0=300.0]]", "[[3.0=120.0, 6.0=60.0], [5.0=360.0]]" };
        for (int i = 0; i < 4; i++)
        {
            // openMenu() is run again for each chart, giving a fresh activity every time.
            tap(openMenu(), i + 2);
            LineChart chart = current().getView().findViewById(R.id.chart1);
            List<String> series = new ArrayList<String>();
            for (LineDataSet set : chart.getData().dataSets)
            {
                List<String> points = new ArrayList<String>();
                for (Entry e : set.entries)
                {
                    points.add(e.getX() + "=" + e.getY());
                }
                series.add(points.toString());
            }
            assertEquals(expected[i], series.toString());
        }
        // a tapped point is marked with its value
        float d = context.getResources().getDisplayMetrics().density;
        // After the loop the current chart is the gross comparison; the touch assumes a plot area
        // inset 48dp from the left and bottom and 64dp smaller than the view, and lands at 4/11 of
        // its width and 360/396 of its height, with 360 being last May's gross value.
        float x = 48 * d + 4 / 11f * (chart().getWidth() - 64 * d);
        float y = chart().getHeight() - 48 * d - 360 / 396f * (chart().getHeight() - 64 * d);
        // Only an ACTION_UP event is dispatched.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0);
        chart().dispatchTouchEvent(up);
        Launcher.save(activity, new File("target/report-chart.png"));
    }

    private LineChart chart()
    {
        return current().getView().findViewById(R.id.chart1);
    }

    @Test
    public void withoutDocumentsEveryReportOpensEmpty()
    {
        for (int i = 0; i < 6; i++)
        {
            tap(openMenu(), i);
            if (i < 2)
            {
                // Tables show no rows at all without invoices, not even a year header, while
                // charts are left with no data object.
                assertEquals(0, rows().size());
            }
            else
            {
                assertEquals(null, chart().getData());
            }
        }
    }
}
