/*
 * Shows one of two monthly reports, chosen by the "reportId" argument: 0 gives sales totals in
 * three amount columns and 1 gives paid totals in one column. Each loader sets the header texts,
 * queries monthly summaries from the invoice DAO and groups the rows by year in insertion order.
 * It then replaces month numbers with localized names and adds one ReportSection per year to a
 * SectionAdapter shown in the RecyclerView. The chosen report is also recorded as a Crashlytics
 * custom key.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ReportRow;
import app.dao.InvoiceDao;
import report.SectionAdapter;
import section.ReportSection;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.common.HomeActionHost;
import com.zaltador.invoice.ui.common.NavigableFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends Fragment implements NavigableFragment, HomeActionHost {
	private RecyclerView reportList;
	private TextView titleText;
	private TextView firstColumnText;
	private TextView secondColumnText;
	private TextView thirdColumnText;
	/**
	 * Values other than 0 and 1 load no report, so the list stays empty and the headers keep their
	 * layout texts.
	 */
	private int reportId;
	private String TAG = ReportFragment.class.getSimpleName();

	private void loadSalesMonthReport() {
		// remember report ID
		FirebaseCrashlytics.getInstance().setCustomKey("Report", "SalesMonth");
		// configure the 3-column report
		this.titleText.setText(getString(R.string.report_month_title));
		this.firstColumnText.setText(getString(R.string.report_col_amountNoVAT));
		this.secondColumnText.setText(getString(R.string.report_col_amountVAT));
		this.thirdColumnText.setText(getString(R.string.report_col_amountInclVAT));
		// get report data
		final List<InvoiceDao.InvoiceSummary> data = AppDatabase.getInstance(getContext()).getInvoiceDao().findMonthlyTotals(2);
		SectionAdapter adapter = new SectionAdapter();
		// group the rows by year, keeping the query's order (latest year first)
		Map<String, List<ReportRow>> rows = new LinkedHashMap<String, List<ReportRow>>();
		for(InvoiceDao.InvoiceSummary item : data) {
			// generate the report row
			ReportRow row = new ReportRow();
			// The key is built from the month number, and localizeMonthNames later replaces only
			// row.month, so the key keeps the number.
			row.key = item.year + "-" + item.month;
			row.year = item.year.toString();
			row.month = item.month.toString();
			// Null amounts show as empty cells instead of the text "null".
			row.first = item.subtotal != null ? item.subtotal.toString() : "";
			row.second = item.tax != null ? item.tax.toString() : "";
			row.third = item.total != null ? item.total.toString() : "";
			// rows is a LinkedHashMap, so each year's section appears where that year's first row
			// appeared in the data.
			if (!rows.containsKey(row.year)) {
				rows.put(row.year, new ArrayList<ReportRow>());
			}
			rows.get(row.year).add(row);
		}
		// generate the sections
		for(String key : rows.keySet()) {
			localizeMonthNames(rows.get(key));
			// The last argument is the column count, matching the three headers set above.
			adapter.addSection(new ReportSection(key, rows.get(key), 3));
		}
		// display the report
		reportList.setLayoutManager(new LinearLayoutManager(getActivity()));
		reportList.setAdapter(adapter);
	}

	/** Translate month names in the report */
	private void localizeMonthNames(List<ReportRow> rows) {
		for (ReportRow row : rows) {
			// Only month numbers from 1 to 12 are replaced. For example, "3" becomes
			// MonthNames[2], the third entry; any other number keeps its digits.
			if ((row.month != null) && (Integer.parseInt(row.month) > 0) && (Integer.parseInt(row.month) <= 12)) {
				row.month = getResources().getStringArray(R.array.MonthNames)[Integer.parseInt(row.month) - 1];
			}
		}
	}

	private void loadPaymentsMonthReport() {
		// remember report ID
		FirebaseCrashlytics.getInstance().setCustomKey("Report", "PayementsMonth");
		// configure the 1-column report
		this.titleText.setText(getString(R.string.report_month_title));
		this.firstColumnText.setText(getString(R.string.report_col_amountInclVAT));
		// The two unused header columns are hidden, and each row fills only first.
		this.secondColumnText.setVisibility(View.GONE);
		this.thirdColumnText.setVisibility(View.GONE);
		// get report data
		List<InvoiceDao.InvoiceSummary> data = AppDatabase.getInstance(getContext()).getInvoiceDao().findMonthlyPaidTotals(2);
		SectionAdapter adapter = new SectionAdapter();
		// group the rows by year, keeping the query's order (latest year first)
		Map<String, List<ReportRow>> rows = new LinkedHashMap<String, List<ReportRow>>();
		for(InvoiceDao.InvoiceSummary item : data) {
			// generate the report row
			ReportRow row = new ReportRow();
			row.key = item.year + "-" + item.month;
			row.year = item.year.toString();
			row.month = item.month.toString();
			row.first = item.total != null ? item.total.toString() : "";
			if (!rows.containsKey(row.year)) {
				rows.put(row.year, new ArrayList<ReportRow>());
			}
			rows.get(row.year).add(row);
		}
		// generate the sections
		for(String key : rows.keySet()) {
			localizeMonthNames(rows.get(key));
			// One column here, matching the single visible header.
			adapter.addSection(new ReportSection(key, rows.get(key), 1));
		}
		// display the report
		reportList.setLayoutManager(new LinearLayoutManager(getActivity()));
		reportList.setAdapter(adapter);
	}
	
	@Override
	public Boolean handleCustomAction() {
		// no action to perform
		return false;
	}
	
	@Override
	public String getTitle(Activity context) {
		return context.getString(R.string.title_reports);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_report, container, false);
		// bind views
		reportList = view.findViewById(R.id.reportlist);
		titleText = view.findViewById(R.id.reportTitleText);
		firstColumnText = view.findViewById(R.id.reportText1);
		secondColumnText = view.findViewById(R.id.reportText2);
		thirdColumnText = view.findViewById(R.id.reportText3);
		// load the report
		this.reportId = getArguments().getInt("reportId");
		if (this.reportId == 0) {
			this.loadSalesMonthReport();
		} else if (this.reportId == 1) {
			this.loadPaymentsMonthReport();
		}
		return view;
	}
	
	@Override
	public HomeAction getHomeAction() {
		return HomeAction.BACKACTION;
	}
}
