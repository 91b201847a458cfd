/*
 * Shows an invoice PDF one page at a time, rendering each page into a zoomable image with previous
 * and next buttons. reloadInvoice asks PdfHelper to generate the file for this fragment, but only
 * while the fragment is visible and has an id. loadPdf then takes a file path, releases any
 * earlier document and opens the new one. The descriptor, renderer and current page are opened in
 * that order and closed in reverse by closePdf. The email and print menu items pass the last
 * loaded path to the host activity.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.component.TouchImageView;

import com.zaltador.invoice.ui.common.PdfActionListener;
import com.zaltador.invoice.ui.common.RefreshListener;
import app.invoice.service.PdfHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class InvoicePdfFragment extends Fragment  {
    private String tag = InvoicePdfFragment.class.getSimpleName();

    // region ParcelFileDescriptor
    private ParcelFileDescriptor fileDescriptor;

    // endregion
    // region PdfRenderer
    private PdfRenderer pdfRenderer;

    // endregion
    // region PdfRenderer.Page
    private PdfRenderer.Page currentPage;

    // endregion
    //region ImageView
    private TouchImageView pageImageView;

    // endregion
    //region Buttons
    private Button previousButton;
    private Button nextButton;
    /**
     * Set when a reload starts; zero means no reload has been started yet.
     */
    private long loadStartTime;

    // endregion
    private View rootView;

    /**
     * Mirrors setUserVisibleHint and gates reloadInvoice, so PDFs are generated only while the
     * fragment is visible.
     */
    private boolean userVisible;
    public RefreshListener refreshListener;
    /**
     * Null when the fragment was created without an id, which disables reloading.
     */
    public Long invoiceId;
    /**
     * Set to every path given to loadPdf, even when that file does not exist; the menu actions use
     * it.
     */
    private File pdfFile;

    /**
     * Closes the page first, then the renderer, then the descriptor the renderer reads from. It
     * does not clear the fields, so callers that reuse the fragment must null them.
     */
    private void closePdf() throws IOException {
        // Close the current page before opening another one.
        if (null != this.currentPage) {
            this.currentPage.close();
        }

        // Close the renderer
        if (null != this.pdfRenderer) {
            this.pdfRenderer.close();
        }

        // And finally close io stream
        if (null != this.fileDescriptor) {
            this.fileDescriptor.close();
        }
    }

    /**
     * A null id leaves the key out, and onCreateView turns the missing key back into null.
     */
    public static InvoicePdfFragment newInstance(Integer type, Long invoiceId) {
        InvoicePdfFragment fragment = new InvoicePdfFragment();
        Bundle args = new Bundle();
        args.putInt("invoiceType", type);
        if (invoiceId != null) {
            args.putLong("invoiceId", invoiceId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the sign of step matters: any negative value moves back one page and any other value
     * moves forward one. Nothing happens while no page is open.
     */
    private View.OnClickListener createPageButtonListener(final int step) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (currentPage != null) {
                    if (step < 0) {
                        showPage(currentPage.getIndex() - 1);
                    } else {
                        showPage(currentPage.getIndex() + 1);
                    }
                }
            }
        };
    }

    private void showPage(int index) {
        // Does nothing before a renderer exists or past the last page. A negative index reaches
        // openPage, and the exception it raises is caught below.
        if (null != pdfRenderer && pdfRenderer.getPageCount() > index) {
            // Close the current page before opening another one.
            if (currentPage != null) {
                try {
                    // PdfRenderer allows only one open page at a time, so the old page must be
                    // closed before openPage.
                    currentPage.close();
                } catch (Exception e) {
                    // Ignored
                }
            }

            try {
                // Use `openPage` to open a specific page in PDF.
                currentPage = pdfRenderer.openPage(index);

                // Important: the destination bitmap must be ARGB (not RGB).
                Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(),
                        Bitmap.Config.ARGB_8888);
                // With no clip and no transform the page fills the whole bitmap. The bitmap uses
                // the page size in points, so an A4 page of 595 by 842 points gives a 595 by 842
                // pixel image.
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Display the page
                pageImageView.setImageBitmap(bitmap);
                updatePageButtons();
            } catch(Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(getContext(), R.string.pdf_error, Toast
                        .LENGTH_LONG).show();
            }
        }
    }

    /**
     * Example: with 3 pages at index 2, previous is enabled (2 is not 0) and next is disabled (3 <
     * 3 is false).
     */
    private void updatePageButtons() {
        int index = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();

        previousButton.setEnabled(0 != index);
        nextButton.setEnabled(index + 1 < pageCount);
    }

    public void loadPdf(String path) {
        File file = pdfFile = new File(path);
        if (file.exists()) {
            if (loadStartTime != 0) {
                long endTime = System.currentTimeMillis();
                new StringBuilder().append("Time : ").append(Long.toString(endTime - loadStartTime));
            }
            // Swaps the progress bar for the page image once a file is present.
            rootView.findViewById(R.id.ws_progressbar).setVisibility(View.GONE);
            rootView.findViewById(R.id.page_imageview).setVisibility(View.VISIBLE);

            try {
                // The previous file's page, renderer and descriptor are released first.
                closePdf();
                // Clears the closed objects so a failure in the open below cannot leave showPage
                // using them.
                currentPage = null;
                pdfRenderer = null;
                // The descriptor stays open for as long as the renderer uses it and is closed by
                // closePdf.
                fileDescriptor = ParcelFileDescriptor.open(
                        file, ParcelFileDescriptor.MODE_READ_ONLY);
                pdfRenderer = new PdfRenderer(fileDescriptor);
                showPage(0);
            } catch (FileNotFoundException eF) {
                FirebaseCrashlytics.getInstance().recordException(eF);
                eF.printStackTrace();
                Toast.makeText(getContext(), R.string.pdf_error, Toast.LENGTH_LONG).show();
            } catch (IOException eIO) {
                FirebaseCrashlytics.getInstance().setCustomKey("path", path);
                FirebaseCrashlytics.getInstance().recordException(eIO);
                eIO.printStackTrace();
                Log.i("Fragment", "Error occurred!");
                Log.e("Fragment", eIO.getMessage());
                Toast.makeText(getContext(), R.string.pdf_error, Toast.LENGTH_LONG).show();
            }

        } else {
            // A missing file is only written to the crash log; the progress bar stays visible.
            FirebaseCrashlytics.getInstance().log((new StringBuilder()).append("E/InvoiceShow: Pdf file doesn't exist : ").append(path).toString());
        }
    }

    /**
     * PdfHelper receives this fragment, so the resulting path is handled outside this method.
     */
    public void reloadInvoice() {
        if ((invoiceId != null) && userVisible) {
            new StringBuilder().append("reload id ").append(invoiceId.toString());
            try {
                loadStartTime = System.currentTimeMillis();
                new PdfHelper(this).generatePdf(invoiceId, false);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RefreshListener) {
            refreshListener = (RefreshListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // rootView is still null on the first creation, so the keyboard is hidden only when the
        // view is rebuilt.
        if (activity != null && rootView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
        rootView = inflater.inflate(R.layout.fragment_invoice_pdf, container, false);
        setHasOptionsMenu(true);
        // containsKey tells a missing id apart from a stored one, because getLong would return 0
        // for a missing key.
        invoiceId = getArguments().containsKey("invoiceId") ? getArguments().getLong("invoiceId") : null;
        // This runs before onViewCreated has looked up the page views.
        reloadInvoice();
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Releases the page, renderer and descriptor when the fragment is destroyed; a close
            // failure is only recorded.
            closePdf();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_email) {
            // Both actions need a host that implements PdfActionListener and a path already passed
            // to loadPdf; otherwise a toast is shown.
            if (getActivity() instanceof PdfActionListener && pdfFile != null) {
                ((PdfActionListener) getActivity())
                        .emailPdf(invoiceId, pdfFile.getAbsolutePath());
            } else {
                Toast.makeText(getActivity(), "Can't open file", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_print) {
            if (getActivity() instanceof PdfActionListener && pdfFile != null) {
                ((PdfActionListener) getActivity())
                        .printInvoice(invoiceId, pdfFile.getAbsolutePath());
            } else {
                Toast.makeText(getActivity(), "Can't open file", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Returning false leaves other menu items to the host activity.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != currentPage) {
            // Restored in onViewCreated, but it only takes effect when a renderer is already open;
            // otherwise showPage ignores it.
            outState.putInt("current_page", currentPage.getIndex());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieve the views
        pageImageView = (TouchImageView) view.findViewById(R.id.page_imageview);
        previousButton = (Button) view.findViewById(R.id.previous_button);
        nextButton = (Button) view.findViewById(R.id.next_button);

        // Bind the buttons to their listener
        previousButton.setOnClickListener(createPageButtonListener(-1));
        // The wiring uses -1 and +1, but createPageButtonListener only looks at the sign.
        nextButton.setOnClickListener(createPageButtonListener(+1));

        // Show the current page
        int savedPage = 0;
        if (savedInstanceState != null) {
            savedPage = savedInstanceState.getInt("current_page", 0);
        }
        showPage(savedPage);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Each time the fragment becomes visible, for example when it is paged into view, the PDF
        // is generated again.
        if (userVisible) {
            reloadInvoice();
        }
    }
}
