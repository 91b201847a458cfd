/*
 * Lets a content fragment choose, and for CUSTOMHOMEACTION handle, the toolbar home button action.
 */
package com.zaltador.invoice.ui.common;

public interface HomeActionHost {
    HomeAction getHomeAction();

    Boolean handleCustomAction();

    enum HomeAction {
        NONE,
        SLIDINGMENU,
        CUSTOMHOMEACTION,
        BACKACTION,
        CANCELACTION
    }
}
