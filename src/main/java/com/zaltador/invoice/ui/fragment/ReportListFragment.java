/*
 * Builds a fixed menu of six report entries and shows it in a list. When an entry is tapped, its
 * type and reportId go to the host activity through RefreshListener.showReport, and the activity
 * decides what to open. onAttach must run first, because it sets the listener that the click
 * handler uses.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import adapter.ReportMenuAdapter;
import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.common.NavigableFragment;
import com.zaltador.invoice.ui.common.RefreshListener;
import model.ReportMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ReportListFragment extends Fragment implements NavigableFragment {

    private String tag = ReportListFragment.class.getSimpleName();
    private ListView listView;
    /**
     * Set in onAttach from the host activity, then used by the list click handler to open the
     * chosen report.
     */
    RefreshListener refreshListener;

    @Override
    public String getTitle(Activity context) {
        return context.getString(R.string.report);
    }

    /**
     * Any host activity that does not implement RefreshListener fails here at attach time with a
     * ClassCastException, instead of failing later on the first tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            refreshListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.common_list_view, container, false);

        // Each item gets a label and two numbers, and the list keeps the order in which they are
        // added. The click handler reads only the tapped item's type and reportId fields.
        List<ReportMenuItem> items = new ArrayList();
        items.add(new ReportMenuItem(getString(2131821030),0, 0));
        items.add(new ReportMenuItem(getString(R.string.monthly), 0, 1));
        items.add(new ReportMenuItem(getString(2131821031),1, 0));
        items.add(new ReportMenuItem(getString(2131821032),1, 1));

        items.add(new ReportMenuItem(getString(R.string.report_compare),1, 2));
        items.add(new ReportMenuItem(getString(2131820666),1, 3));


        listView = view.findViewById(R.id.listview);
        ReportMenuAdapter lineItemAdapter = new ReportMenuAdapter(getContext(), items);
        listView.setAdapter(lineItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast assumes that ReportMenuAdapter returns the ReportMenuItem objects from
                // the list passed to it.
                ReportMenuItem reportMenuItem = (ReportMenuItem) adapterView.getItemAtPosition(position);
                refreshListener.showReport(reportMenuItem.type, reportMenuItem.reportId);
            }
        });

        return view;
    }
}
