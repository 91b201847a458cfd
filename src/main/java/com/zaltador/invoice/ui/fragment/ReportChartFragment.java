package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.common.HomeActionHost;
import com.zaltador.invoice.ui.common.NavigableFragment;

import app.dao.InvoiceDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Shows one line chart of invoice amounts by month. The "reportId" argument picks which chart.
 * Value selection callbacks are accepted but do nothing.
 */
public class ReportChartFragment extends Fragment implements NavigableFragment, HomeActionHost, OnChartValueSelectedListener {

    private String tag = ReportChartFragment.class.getSimpleName();
    private View rootView;
    private LineChart chart;
    private int reportId;

    /**
     * Draws one series for the current year: net sums, or gross ones with the flag. With no rows, a
     * toast is shown and the method returns before any chart data or styling is applied.
     */
    private void setupSalesMonthChart(boolean gross) {
        FirebaseCrashlytics.getInstance().setCustomKey("CHART", "SalesMonth");
        chart = this.rootView.findViewById(R.id.chart1);

        //Sales this year
        String thisYearTxt = this.getString(R.string.notification_warn_thisyear);
        InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();
        Integer thisYear = Calendar.getInstance().get(Calendar.YEAR);

        List<InvoiceDao.MonthlyAmount> dataBasethisYear;
        // Each row becomes one point through toEntries: month is the x value and amount is the y value.
        // The x axis below treats x as a month number from 1 to 12. The flag picks the gross sums.
        dataBasethisYear = gross ? invoiceDao.findMonthlyGrossTotals(2, thisYear) : invoiceDao.findMonthlyNetTotals(2, thisYear);

        List<Entry> thisYearEntries = toEntries(dataBasethisYear);
        // A LineDataSet expects entries in ascending x order. Unsorted rows would make the line
        // double back and break value lookup on touch.
        Collections.sort(thisYearEntries, new EntryXComparator());
        LineDataSet setThisYear = new LineDataSet(thisYearEntries, thisYearTxt);
        LineData data = null;

        if (thisYearEntries.size() > 0) {
            data = new LineData(setThisYear);
        } else {
            Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
            return;
        }

        chart.setData(data);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);


        // no description text
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setScaleEnabled(true);


        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = chart.getXAxis();

            // vertical grid lines
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            // The axis is fixed to 1..12 so every month shows even when only a few have data.
            // Granularity 1 keeps labels on whole months, so each label maps to one name.
            xAxis.setAxisMinimum(1);
            xAxis.setAxisMaximum(12);
            xAxis.setGranularity(1);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // A value of 3 gives index 2 in R.array.mois. A value that is not above 0, or
                    // an index past the end of the array, falls back to the bare number, so a
                    // short array never throws here.
                    int month = (int) value;
                    int monthnamesposition = month-1;
                    String[] monthNames = getResources().getStringArray(R.array.mois);
                    if (value > 0 && monthnamesposition < monthNames.length) {

                        return monthNames[monthnamesposition];
                    } else {
                        return Integer.toString(month);
                    }
                }
            });
        }

        YAxis leftAxis;
        {   // // Y-Axis Style // //
            LimitLine ll1 = new LimitLine(150f, "");
            ll1.setLineWidth(4f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(10f);

            LimitLine ll2 = new LimitLine(-30f, this.getString(R.string.notification_warn_warning));
            ll2.setLineWidth(4f);
            ll2.enableDashedLine(10f, 10f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(10f);
            leftAxis = chart.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
            // The y axis starts at zero, so a negative amount falls outside the visible range.
            leftAxis.setAxisMinimum(0f);
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            // limit lines are drawn behind data (and not on top)
            leftAxis.setDrawLimitLinesBehindData(true);
        }


        // Only the left y axis carries labels.
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Draws two series: the current year in the default colour and the previous year in red. The
     * flag switches both queries from findMonthlyNetTotals to findMonthlyGrossTotals (gross sums).
     * If only one series has entries, it is drawn alone. If both are empty, a toast is
     * shown and nothing is set on the chart.
     */
    private void setupComparisonChart(boolean gross) {
        FirebaseCrashlytics.getInstance().setCustomKey("CHART", "ComparaisonSales");
        chart = this.rootView.findViewById(R.id.chart1);

        InvoiceDao invoiceDao = AppDatabase.getInstance(getContext()).getInvoiceDao();


        //Sales this year
        String thisYearTxt = this.getString(R.string.notification_warn_thisyear);
        Integer thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<InvoiceDao.MonthlyAmount> dataBasethisYear;
        if (gross)
            dataBasethisYear = invoiceDao.findMonthlyGrossTotals(2, thisYear);
        else
            dataBasethisYear = invoiceDao.findMonthlyNetTotals(2, thisYear);
        List<Entry> thisYearEntries = toEntries(dataBasethisYear);
        Collections.sort(thisYearEntries, new EntryXComparator());
        LineDataSet setThisYear = new LineDataSet(thisYearEntries, thisYearTxt + " " + thisYear.toString() );


        //Sales last year
        String lastYearTxt = this.getString(R.string.notification_warn_previousyear);
        List<InvoiceDao.MonthlyAmount> dataBaseLastYear;
        if (gross)
            dataBaseLastYear = invoiceDao.findMonthlyGrossTotals(2, thisYear-1);
        else
            dataBaseLastYear = invoiceDao.findMonthlyNetTotals(2, thisYear-1);
        List<Entry> lastYearEntries = toEntries(dataBaseLastYear);
        //need to sort Entries
        Collections.sort(lastYearEntries, new EntryXComparator());
        LineDataSet setLastYear = new LineDataSet(lastYearEntries, lastYearTxt + " " + (thisYear-1) );
        setLastYear.setColor(Color.RED);
        setLastYear.setCircleColor(Color.RED);


        LineData data = null;
        // Only sets that have entries go into LineData. An empty set never reaches the chart.
        if (thisYearEntries.size() > 0 && lastYearEntries.size() > 0) {
            data = new LineData(setThisYear, setLastYear);
        } else if (thisYearEntries.size() > 0) {
            data = new LineData(setThisYear);
        } else if (lastYearEntries.size() > 0) {
            data = new LineData(setLastYear);
        } else {
            Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
            return;
        }
        chart.setData(data);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);


        // no description text
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setScaleEnabled(true);


        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = chart.getXAxis();

            // vertical grid lines
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setAxisMinimum(1);
            xAxis.setAxisMaximum(12);
            xAxis.setGranularity(1);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    String[] monthNames = getResources().getStringArray(R.array.mois);
                    // There is no bounds check here. Value 1 maps to index 0, so this relies on
                    // the axis staying within 1..12 and R.array.mois holding at least 12 names.
                    return monthNames[(int)value-1];
                }
            });
        }

        YAxis leftAxis;
        {   // // Y-Axis Style // //
            LimitLine ll1 = new LimitLine(150f, "");
            ll1.setLineWidth(4f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(10f);

            LimitLine ll2 = new LimitLine(-30f, this.getString(R.string.notification_warn_warning));
            ll2.setLineWidth(4f);
            ll2.enableDashedLine(10f, 10f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(10f);
            leftAxis = chart.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
            leftAxis.setAxisMinimum(0f);
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);

            // limit lines are drawn behind data (and not on top)
            leftAxis.setDrawLimitLinesBehindData(true);
        }


        chart.getAxisRight().setEnabled(false);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public Boolean handleCustomAction() {
        return Boolean.FALSE;
    }

    @Override
    public String getTitle(Activity context) {
        return context.getString(R.string.report);
    }

    @Override
    public HomeAction getHomeAction() {
        return HomeAction.BACKACTION;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.chart_view, container, false);
        Bundle args = getArguments();

        // The arguments bundle must be present. Bundle.getInt returns 0 for a missing key, which
        // selects the first chart. Ids 0 and 1 give the single-series chart (1 with the gross
        // sums). Ids 2 and 3 give the comparison chart. Any other id returns the
        // view with no chart set up.
        reportId = args.getInt("reportId");
        if (reportId == 0)
            setupSalesMonthChart(false);
        else if (reportId == 1)
            setupSalesMonthChart(true);
        else if (reportId == 2)
            setupComparisonChart(false);
        else if (reportId == 3)
            setupComparisonChart(true);

        return this.rootView;
    }

    /**
     * Turns query rows into chart points, one per row, in the same order. For example, a row with
     * month 3 and amount 1250.5 becomes x=3, y=1250.5. An empty input gives an empty list. A null month
     * or amount throws when unboxed by floatValue().
     */
    public List toEntries(List<InvoiceDao.MonthlyAmount> records) {
        List<Entry> list = new ArrayList<>();
        for (InvoiceDao.MonthlyAmount row : records) {
            list.add(new Entry(row.month.floatValue(), row.amount.floatValue()));
        }
        return list;
    }
}
