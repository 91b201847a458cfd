package com.zaltador.invoice.ui.common;

import android.app.Activity;

/**
 * A screen that gives the host activity its title.
 */
public interface NavigableFragment {
    String getTitle(Activity activity);
}
