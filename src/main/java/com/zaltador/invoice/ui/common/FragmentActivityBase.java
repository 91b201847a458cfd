/*
 * Base activity that links the toolbar, an optional sliding pane with id sliding_pane, and the
 * fragment in R.id.content_fragment. Back and the toolbar home button first deal with the pane by
 * closing or opening it, and otherwise fall back to normal back handling. A content fragment that
 * implements HomeActionHost can take over the home button instead. The title follows the content
 * fragment when it is a NavigableFragment. One PanelSlideHandler hides the up arrow and the
 * fragment's menu while the pane is open. Methods that look up the pane or toolbar check for null,
 * so layouts without them are supported.
 */
package com.zaltador.invoice.ui.common;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.zaltador.invoice.R;

public class FragmentActivityBase extends AppCompatActivity {
    /**
     * Created lazily by getPanelListener, so every caller gets the same handler.
     */
    PanelSlideHandler panelListener;

    /**
     * The fragment being shown in the content area; a NavigableFragment gives the title.
     */
    public void setActiveFragment(Fragment fragment) {
        updateTitleFrom(fragment);
    }

    public void enableSlidingMenu() {
        resetNavigationState();
    }

    public void setCustomHomeAction(Boolean enabled) {
        setHomeUpEnabled(enabled);
    }

    /**
     * Does nothing in layouts without a sliding pane.
     */
    public void toggleSlidingPane() {
        SlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            if (slidePanel.isOpen()) {
                slidePanel.closePane();
            } else {
                slidePanel.openPane();
            }
        }
    }

    protected void initNavigation() {
        setupToolbar();
    }

    public void onBackStackChanged() {
        updateTitleFrom(findContentFragment());
    }

    private Fragment findContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /**
     * Any other fragment, including null, leaves the current title unchanged.
     */
    protected void updateTitleFrom(Fragment fragment) {
        if (fragment instanceof NavigableFragment) {
            setTitle(((NavigableFragment) fragment).getTitle(this));
        }
    }

    protected PanelSlideHandler getPanelListener() {
        if (panelListener == null) {
            panelListener = new PanelSlideHandler();
        }

        return panelListener;
    }

    /**
     * The pane lookup is typed as CustomSlidingPaneLayout, so the view with id sliding_pane must
     * be that class. In layouts without a pane the action bar is not changed either.
     */
    protected void setHomeUpEnabled(Boolean enabled) {
        CustomSlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            slidePanel.setIntercepting(false);

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(enabled);
            }
        }

    }

    /**
     * setSupportActionBar must run before the getSupportActionBar calls below, which rely on it
     * returning non-null.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_baseline_menu_24px);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24px);
        }
    }

    protected void closePanel() {
        SlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            slidePanel.closePane();
        }
    }

    /**
     * Counterpart of setHomeUpEnabled: it marks the pane as intercepting and shows the up
     * indicator, again only when a pane exists.
     */
    protected void resetNavigationState() {
        CustomSlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            slidePanel.setIntercepting(true);

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

    }

    /**
     * An open pane that can slide is closed first; only a closed or non-sliding pane lets the
     * normal back behavior run.
     */
    public void onBackPressed() {
        SlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            if (slidePanel.isSlideable() && slidePanel.isOpen()) {
                slidePanel.closePane();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the home button is handled, and false is returned in every case. The content fragment's
     * HomeActionHost choice comes first: CUSTOMHOMEACTION runs its handler, and BACKACTION goes
     * through onBackPressed so an open pane closes first. Otherwise a closed slideable pane opens,
     * and anything else goes straight to the system back handling without the pane check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = findContentFragment();

            if ((fragment instanceof HomeActionHost) && (((HomeActionHost) fragment).getHomeAction().equals(HomeActionHost.HomeAction.CUSTOMHOMEACTION))) {
                HomeActionHost fragmentAction = (HomeActionHost) fragment;

                fragmentAction.handleCustomAction();
            } else if ((fragment instanceof HomeActionHost) && (((HomeActionHost) fragment).getHomeAction().equals(HomeActionHost.HomeAction.BACKACTION))) {
                this.onBackPressed();
            } else if (slidePanel != null) {
                if (!slidePanel.isOpen() && slidePanel.isSlideable()) {
                    slidePanel.openPane();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }

        return false;
    }

    /**
     * Keeps the toolbar matched to the pane. While the pane is open, the up arrow and the content
     * fragment's options menu are hidden, and closing it restores both.
     */
    private class PanelSlideHandler implements SlidingPaneLayout.PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelOpened(View panel) {
            System.out.println("Panel opened");
            ActionBar actionBar = FragmentActivityBase.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }

            Fragment fragment = FragmentActivityBase.this.getSupportFragmentManager().findFragmentById(R.id.content_fragment);

            if (fragment != null) {
                fragment.setHasOptionsMenu(false);
            }
        }

        @Override
        public void onPanelClosed(View panel) {
            System.out.println("Panel closed");
            ActionBar actionBar = FragmentActivityBase.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            Fragment fragment = FragmentActivityBase.this.getSupportFragmentManager().findFragmentById(R.id.content_fragment);

            if (fragment != null) {
                fragment.setHasOptionsMenu(true);
            }
        }
    }
}
