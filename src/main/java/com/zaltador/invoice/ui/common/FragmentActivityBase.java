package com.zaltador.invoice.ui.common;

import fragments.NavigableFragment;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.zaltador.invoice.R;

public class FragmentActivityBase extends AppCompatActivity {
    PanelSlideHandler panelListener;

    private Fragment findContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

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

    protected void setHomeUpEnabled(Boolean enabled) {
        CustomSlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            slidePanel.setIntercepting(false);

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.s(enabled);
            }
        }

    }

    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().t(true);
            getSupportActionBar().w(R.drawable.ic_baseline_menu_24px);
            getSupportActionBar().s(true);
            getSupportActionBar().u(R.drawable.ic_baseline_arrow_back_24px);
        }
    }

    protected void closePanel() {
        SlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            slidePanel.n();
        }
    }

    protected void resetNavigationState() {
        CustomSlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            slidePanel.setIntercepting(true);

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.s(true);
            }
        }

    }

    public void onBackPressed() {
        SlidingPaneLayout slidePanel = this.findViewById(R.id.sliding_pane);

        if (slidePanel != null) {
            if (slidePanel.l() && slidePanel.k()) {
                slidePanel.b();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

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
                if (!slidePanel.k() && slidePanel.l()) {
                    slidePanel.n();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }

        return false;
    }

    private class PanelSlideHandler implements SlidingPaneLayout.PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void b(View panel) {
            System.out.println("Panel opened");
            ActionBar actionBar = FragmentActivityBase.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.s(false);
            }

            Fragment fragment = FragmentActivityBase.this.getSupportFragmentManager().findFragmentById(R.id.content_fragment);

            if (fragment != null) {
                fragment.setHasOptionsMenu(false);
            }
        }

        @Override
        public void c(View panel) {
            System.out.println("Panel closed");
            ActionBar actionBar = FragmentActivityBase.this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.s(true);
            }
            Fragment fragment = FragmentActivityBase.this.getSupportFragmentManager().findFragmentById(R.id.content_fragment);

            if (fragment != null) {
                fragment.setHasOptionsMenu(true);
            }
        }
    }
}
