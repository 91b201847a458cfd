/*
 * Inflates fragment_help for its view and gives the host the menu_help string as its title.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaltador.invoice.R;
import com.zaltador.invoice.ui.common.NavigableFragment;

/**
 * The app's help: the help text of the app's resources in a scrolling view.
 */
public class HelpFragment extends Fragment implements NavigableFragment {

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.menu_help);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
