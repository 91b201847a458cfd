/*
 * Builds the side menu. onCreateView inflates the layout and gives every button a click handler.
 * Most handlers start FragmentContainer through the host activity with request code 1 and a "type"
 * extra naming the screen; Feedback and Login are started directly. The estimate, credit and order
 * buttons are shown or hidden from boolean parameters read once through the parameter DAO. The
 * quit button asks for confirmation, then checkpoints and closes the database before ending the
 * task and the process. Refresh runs at the end of onCreateView, hides the tutorial button once
 * any invoice exists, and depends on mTutorialButton having been assigned first.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.InvoiceSettings.ParameterType;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.ui.Feedback;
import com.zaltador.invoice.ui.FragmentContainer;
import com.zaltador.invoice.ui.Login;

public class SlidingMenu extends Fragment {

    private String mTag = SlidingMenu.class.getSimpleName();

    /**
     * Kept as a field, unlike the other buttons, because Refresh reaches it after onCreateView
     * returns. Refresh dereferences it, so calling Refresh before onCreateView has run throws a
     * NullPointerException.
     */
    Button mTutorialButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.slidingmenu, container, false);
        // Read once here and used for the three visibility checks below; the quit handler fetches
        // its own DAO when it is clicked.
        ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();

        Button invoiceButton = (Button) view.findViewById(R.id.btnInvoice);
        invoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                // The four document buttons all open FragmentContainer with type ACTION_INVOICE_HOME and differ only
                // by invoiceType: 2 here, 0 for estimate, 3 for credit, 1 for order.
                intent.putExtra("type", FragmentContainer.ACTION_INVOICE_HOME);
                intent.putExtra("invoiceType", 2);
                // The activity starts this, not the fragment, so the result for request code 1
                // comes back to the host activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, 1);
            }
        });

        Button estimateButton = (Button) view.findViewById(R.id.btnEstimate);
        estimateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_INVOICE_HOME);
                intent.putExtra("invoiceType", 0);
                getActivity().startActivityForResult(intent, 1);

            }
        });

        // The default false means a parameter that was never saved leaves the estimate button
        // visible. True hides it with GONE, so it takes no space in the layout.
        if (InvoiceSettings.getBooleanParameter(db, ParameterType.TYPE_DONOTUSEESTIMATE, false)) {
            estimateButton.setVisibility(View.GONE);
        } else
            estimateButton.setVisibility(View.VISIBLE);


        Button creditButton = (Button) view.findViewById(R.id.btnCredit);
        creditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_INVOICE_HOME);
                intent.putExtra("invoiceType", 3);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // Same rule as for estimates, keyed on TYPE_DONOTUSECREDIT.
        if (InvoiceSettings.getBooleanParameter(db, ParameterType.TYPE_DONOTUSECREDIT, false)) {
            creditButton.setVisibility(View.GONE);
        } else
            creditButton.setVisibility(View.VISIBLE);

        Button orderButton = (Button) view.findViewById(R.id.btnOrder);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_INVOICE_HOME);
                intent.putExtra("invoiceType", 1);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // Same rule again, keyed on TYPE_DONOTUSEORDER.
        if (InvoiceSettings.getBooleanParameter(db, ParameterType.TYPE_DONOTUSEORDER, false)) {
            orderButton.setVisibility(View.GONE);
        } else
            orderButton.setVisibility(View.VISIBLE);

        // The btnStatistics view opens the customer list; like the other non-document screens, it
        // sends no invoiceType extra.
        Button customersButton = (Button) view.findViewById(R.id.btnStatistics);
        customersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_CUSTOMER_LIST);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        Button reportsButton = (Button) view.findViewById(R.id.btnReports);
        reportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_OVERVIEW);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // The btnArchive view opens the product list.
        Button productsButton = (Button) view.findViewById(R.id.btnArchive);
        productsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_PRODUCT_LIST);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        Button settingButton = (Button) view.findViewById(R.id.btnSettings);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_PREFERENCES);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        mTutorialButton = (Button) view.findViewById(R.id.btnTutorial);
        mTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_UPGRADE);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // The bntShare view opens the help screen (ACTION_HELP), while btnhelp below opens
        // Feedback.
        Button helpButton = (Button) view.findViewById(R.id.bntShare);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentContainer.class);
                intent.putExtra("type", FragmentContainer.ACTION_HELP);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // Starts the Feedback activity directly instead of going through FragmentContainer, so no
        // "type" extra is sent.
        Button FeedbackButton = (Button) view.findViewById(R.id.btnhelp);
        FeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Feedback.class);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        Button exitButton = (Button) view.findViewById(R.id.btnQuit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v4) {
                // Nothing is closed until the user confirms; cancel only dismisses the dialog and
                // leaves the app running.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.confirmExit));

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The task goes to the background first, so the user no longer sees the
                        // app while the checkpoint and shutdown below run.
                        getActivity().moveTaskToBack(true);

                        ParameterDao db = AppDatabase.getInstance(getContext()).getUserDao();
                        db.countMatching(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));

                        AppDatabase.getInstance(getContext()).close();
                        // The database is closed only after the checkpoint. finishAndRemoveTask
                        // also takes the task off the recent-apps list, and System.exit(0) then
                        // ends the process.
                        getActivity().finishAndRemoveTask();
                        System.exit(0);
                    }
                });

                builder.show();
            }
        });

        Button loginButton = (Button) view.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Login.class);
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // Runs last so that mTutorialButton is already set; a newly created menu therefore
        // reflects the current invoice count.
        Refresh();

        return view;
    }


    /**
     * Has no case of its own: every item falls to default and goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }




    /**
     * Hides the tutorial button when countInvoices returns more than zero: 3 hides it, 0 leaves it
     * as it is. It never makes the button visible again, so once hidden it stays hidden in this
     * view. Being public, it can be called again after onCreateView to update the menu.
     */
    public void Refresh() {

        Integer InvoiceCount = AppDatabase.getInstance(getContext()).getInvoiceDao().countInvoices();
        if (InvoiceCount > 0) {
            // findViewById on a view whose own id matches returns that view itself, so this yields
            // mTutorialButton.
            Button tutorialButton = (Button) this.mTutorialButton.findViewById(R.id.btnTutorial);
            tutorialButton.setVisibility(View.GONE);

        }
    }

}
