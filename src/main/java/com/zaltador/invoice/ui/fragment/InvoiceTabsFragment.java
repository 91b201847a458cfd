/*
 * Shows invoice lists for one type as ViewPager pages with matching tabs, supplied by an
 * InvoiceListPagerAdapter on the child fragment manager. onCreateView reads invoiceType from the
 * arguments, links the TabLayout to the pager and hides the keyboard whenever a tab is selected.
 * On Marshmallow or later it also requests the external-storage write permission if it is not
 * granted. The host activity must implement RefreshListener, which onAttach captures.
 */
package com.zaltador.invoice.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.common.HomeActionHost;
import com.zaltador.invoice.ui.common.RefreshListener;

import app.ui.adapter.InvoiceListPagerAdapter;
import app.invoice.service.BuildCompat;

public class InvoiceTabsFragment extends Fragment implements HomeActionHost {

    private String TAG = InvoiceTabsFragment.class.getSimpleName();

    private View rootView;
    public RefreshListener refreshListener;
    InvoiceListPagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any host that does not implement RefreshListener throws ClassCastException.
        if (context instanceof RefreshListener) {

            refreshListener = (RefreshListener) context;

        } else {

            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    @Override
    public Boolean handleCustomAction() {

        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_invoice_tabs, container, false);
        setHasOptionsMenu(true);
        // getInt returns 0 if the key is missing.
        final Integer invoiceType = getArguments().getInt("invoiceType");
        final ViewPager viewPager = rootView.findViewById(R.id.viewpager);

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new InvoiceListPagerAdapter(getChildFragmentManager(), invoiceType, getActivity());

        // Set up adapter on viewpager
        viewPager.setAdapter(pagerAdapter);

        // Setting up tabs
        final TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager builds the tabs from the pager adapter and keeps the selected tab and
        // the shown page in step.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Hiding keyboard
                if (getActivity() != null) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // rootView is kept in a field so the listener can get a window token after
                    // onCreateView has returned.
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
            }
        });

        if (BuildCompat.isMarshmallowOrLater()) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1; the result goes to the activity's permission callback, since the
                // request is made on the activity.
                ActivityCompat.requestPermissions(
                        getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        return rootView;
    }

    /**
     * No items are handled here; every selection goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {

        // Handle item selection
        return super.onOptionsItemSelected(item);
    }

    @Override
    public HomeAction getHomeAction() {

        return HomeAction.SLIDINGMENU;
    }
}
