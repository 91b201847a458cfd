/*
 * Shows the subscription plans that the billing client reports, lets the user buy one, and records
 * a license once a subscription purchase is seen. onCreate registers three observers on
 * BillingClientLifecycle. SKU details go to updateSkuPrices, which rebuilds skuDetailsByType and
 * labels the buttons. Purchases go to updatePurchases, which marks the current plan and hides its
 * button. Billing-flow events are turned into purchase launches. Both purchase handling and button
 * clicks read skuDetailsByType, so until SKU details have arrived, updatePurchases hides every
 * plan button and clicks do nothing.
 */
package com.zaltador.invoice.ui;

import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;

import app.dao.ParameterDao;

import livedata.LiveEvent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.billing.BillingClientLifecycle;
import com.zaltador.invoice.ui.common.FragmentActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Upgrade extends FragmentActivityBase {
    public LiveEvent subscriptions = new LiveEvent();
    /**
     * Best SKU per plan type, keyed by the SKU text before the first underscore (for example
     * "annualsubscription"). Each updateSkuPrices call replaces it as a whole, and the click
     * handlers and updatePurchases read it.
     */
    Map<String, SkuDetails>  skuDetailsByType = new HashMap<>();
    SlidingPaneLayout slidingPane;
    /**
     * Obtained from InvoiceApplication in onCreate and registered as an observer of this
     * activity's lifecycle.
     */
    private BillingClientLifecycle billingClientLifecycle;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Progress overlay faded in by onCreate and faded out by each SKU details update.
     */
    private View loadingView;

    /**
     * Reads the number after the first underscore of the SKU id: "monthlysubscription_3" gives 3,
     * and an id with no underscore gives 0. A second part that is not numeric makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getSkuQuantity(SkuDetails skuDetails) {
        String sku = skuDetails.getSku();
        String[] skuParts = sku.split("_");

        if (skuParts.length > 1) {
            return Integer.parseInt(skuParts[1]);
        }

        return 0;
    }

    /**
     * Runs on every SKU details update. It hides the loading view, picks one SKU per plan type,
     * writes each found plan's formatted getPrice text onto its button, and switches between the
     * plan heading and the no-plans texts.
     */
    public void updateSkuPrices(Map<String, SkuDetails> skuDetailsMap) {
        TextView noPlansText = ((TextView) findViewById(R.id.no_plan_text));
        TextView noPlansTextTitle = ((TextView) findViewById(R.id.no_plan_title));

        LocaleHelper.animateVisibility(loadingView, View.GONE, 0, 200);
        long monthlyPrice = 0;
        long annualPrice = 0;
        // A fresh map, so a plan missing from the latest update is no longer offered or clickable.
        skuDetailsByType = new HashMap<>();

        // Keep, per subscription type, the SKU with the highest quantity suffix
        for(String skuId: skuDetailsMap.keySet()) {
            SkuDetails skuDetails = skuDetailsMap.get(skuId);

            String sku = skuDetails.getSku();
            String[] skuParts = sku.split("_");

            // A replacement needs a strictly larger quantity, so on a tie the SKU that the map
            // iteration reached first stays. With "annualsubscription_1" and
            // "annualsubscription_2" both present, the _2 one is kept.
            if (skuDetailsByType.containsKey(skuParts[0])) {
                SkuDetails existingDetails = skuDetailsByType.get(skuParts[0]);
                if (getSkuQuantity(existingDetails) < getSkuQuantity(skuDetails)) {
                    skuDetailsByType.put(skuParts[0], skuDetails);
                }
            } else {
                skuDetailsByType.put(skuParts[0], skuDetails);
            }
        }

        // The monthly price in micros is kept because the annual label below uses it; without a
        // monthly SKU it stays 0.
        if (skuDetailsByType.containsKey("monthlysubscription")) {
            SkuDetails monthlyDetails = skuDetailsByType.get("monthlysubscription");
            monthlyPrice = monthlyDetails.getPriceAmountMicros();
            monthlyDetails = skuDetailsByType.get("monthlysubscription");
            TextView buyButton = ((Button) findViewById(R.id.upgrade_button_monthly));
            buyButton.setText(getString(R.string.upgrade_button_monthly) + " (" + monthlyDetails.getPrice()+ ")");
        }

        if (skuDetailsByType.containsKey("trimsubscription")) {
            SkuDetails trimesterDetails = skuDetailsByType.get("trimsubscription");
            TextView buyButton = ((Button) findViewById(R.id.upgrade_button_trim));
            buyButton.setText(getString(R.string.upgrade_button_trim) + " (" + trimesterDetails.getPrice()+ ")");
        }

        if (skuDetailsByType.containsKey("annualsubscription")) {
            SkuDetails annualDetails = skuDetailsByType.get("annualsubscription");
            annualPrice = annualDetails.getPriceAmountMicros();
            // Falls back to "0" unless both the monthly and the annual price are positive, which
            // guards the division when either plan is missing.
            String monthEquivalent = (monthlyPrice > 0 && annualPrice > 0) ?
                    Long.toString(Math.round(Double.longBitsToDouble(annualPrice) / Double.longBitsToDouble(monthlyPrice))) :
                    "0";
            annualDetails = skuDetailsByType.get("annualsubscription");
            TextView buyButton = ((Button) findViewById(R.id.upgrade_button_annual));
            TextView buyButtonText = ((TextView) findViewById(R.id.upgrade_button_annual_text));
            buyButtonText.setText(String.format(getString(R.string.free_month), monthEquivalent));
            buyButton.setText(getString(R.string.upgrade_button_annual) + " (" + annualDetails.getPrice()+ ")");
        }

        // The plans heading is only turned on here, so an empty update shows the no-plans texts
        // without hiding a heading that an earlier update made visible.
        if (skuDetailsByType.size() > 0) {
            ((TextView) findViewById(R.id.subscription_plans_text)).setVisibility(View.VISIBLE);
            noPlansTextTitle.setVisibility(View.GONE);
            noPlansText.setVisibility(View.GONE);
        } else {
            noPlansTextTitle.setVisibility(View.VISIBLE);
            noPlansText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does not start billing itself. It posts the params to billingFlowEvent, and the observer
     * registered in onCreate passes them to billingClientLifecycle.launchBillingFlow together with
     * this activity.
     */
    public void launchBillingFlow(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClientLifecycle.billingFlowEvent.postValue(flowParams);
    }

    /**
     * Runs on every purchases update. It shows which plan is active, stores the license when one
     * is found, and decides again which plan buttons to offer.
     */
    public void updatePurchases(List<Purchase> purchases) {
        TextView currentSubscb = ((TextView) findViewById(R.id.current_subscription));
        currentSubscb.setText("");
        String sku = null;

        // Every SKU of every purchase is scanned, and the last one that is not exactly
        // "unlimitedinvoice" wins. With purchases [monthlysubscription_1] and [unlimitedinvoice],
        // sku ends as "monthlysubscription_1". An empty list, or only "unlimitedinvoice" SKUs,
        // leaves sku null.
        for (Purchase p : purchases) {
            ArrayList<String> skus = p.getSkus();

            for(String psku: skus) {
                if (!psku.equals("unlimitedinvoice")) {
                    sku = psku;
                }
            }
        }
        TextView currentLabel = ((TextView) findViewById(R.id.current_subscription_text));
        Button annualButton = ((Button) findViewById(R.id.upgrade_button_annual));
        TextView annualLabel = ((TextView) findViewById(R.id.upgrade_button_annual_text));
        Button trimButton = ((Button) findViewById(R.id.upgrade_button_trim));
        TextView trimLabel = ((TextView) findViewById(R.id.upgrade_button_trim_text));
        Button monthlyButton = ((Button) findViewById(R.id.upgrade_button_monthly));
        TextView monthlyLabel = ((TextView) findViewById(R.id.upgrade_button_monthly_text));
        // A null or empty sku means no active plan: the current-plan text stays cleared, its
        // labels keep their visibility, and the license is not written.
        boolean hasSubscription = sku != null && !sku.equals("");
        String subscription = "";

        if (hasSubscription) {
            // Matched by prefix, so quantity suffixes such as "_3" map to the same label; an
            // unmatched prefix leaves the label empty.
            if (sku.startsWith("unlimitedinvoice")) {
                subscription = getString(R.string.permanent);
            } else if (sku.startsWith("monthlysubscription")) {
                subscription = getString(R.string.upgrade_button_monthly);
            } else if (sku.startsWith("trimsubscription")) {
                subscription = getString(R.string.upgrade_button_trim);
            } else if (sku.startsWith("annualsubscription")) {
                subscription = getString(R.string.upgrade_button_annual);
            }

            new StringBuilder().append("SKU ").append(sku);
            AppDatabase db = AppDatabase.getInstance(getApplicationContext());
            ParameterDao userDao = db.getUserDao();

            // License value 1 and the check date are written on each purchases update that finds a
            // subscription.
            InvoiceSettings.saveLicense(userDao, 1);
            InvoiceSettings.saveLastCheckDate(userDao);

            currentLabel.setVisibility(View.VISIBLE);
            currentSubscb.setVisibility(View.VISIBLE);
            currentSubscb.setText(subscription);
        }

        // All plan buttons and labels are hidden first and then re-shown only where allowed, so
        // the result does not depend on what earlier updates left visible.
        annualButton.setVisibility(View.GONE);
        annualLabel.setVisibility(View.GONE);
        trimButton.setVisibility(View.GONE);
        trimLabel.setVisibility(View.GONE);
        monthlyButton.setVisibility(View.GONE);
        monthlyLabel.setVisibility(View.GONE);

        // A plan is offered only when its SKU details are known and it is not the current plan.
        // For a current "annualsubscription_1", the annual button stays hidden, while the monthly
        // and trim buttons reappear if their details exist.
        if (!hasSubscription || !sku.startsWith("annualsubscription")) {
            if (skuDetailsByType.containsKey("annualsubscription")) {
                annualButton.setVisibility(View.VISIBLE);
                annualLabel.setVisibility(View.VISIBLE);
            }
        }

        if (!hasSubscription || !sku.startsWith("trimsubscription")) {
            if (skuDetailsByType.containsKey("trimsubscription")) {
                trimButton.setVisibility(View.VISIBLE);
                trimLabel.setVisibility(View.VISIBLE);
            }
        }

        if (!hasSubscription || !sku.startsWith("monthlysubscription")) {
            if (skuDetailsByType.containsKey("monthlysubscription")) {
                monthlyButton.setVisibility(View.VISIBLE);
                monthlyLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the layout, shows the loading view and wires the billing observers before the buttons.
     * Every observer is registered with this activity as owner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        setupToolbar();
        slidingPane = this.findViewById(R.id.sliding_pane);
        // Panel open and close events go to the single handler from FragmentActivityBase, which
        // toggles the up arrow and the content fragment's menu.
        slidingPane.setPanelSlideListener(this.getPanelListener());

        loadingView = findViewById(R.id.progress_layout);
        LocaleHelper.animateVisibility(loadingView, View.VISIBLE, 0, 100);
        billingClientLifecycle = ((InvoiceApplication) getApplication()).getBillingLifecycle();
        getLifecycle().addObserver(billingClientLifecycle);

        billingClientLifecycle.billingFlowEvent.observe(this,
                new Observer<BillingFlowParams>() {
                    @Override
                    public void onChanged(BillingFlowParams flowParams) {
                        handleFlow(flowParams);
                    };

                    public void handleFlow(BillingFlowParams flowParams) {
                        // Null params are ignored, so only a posted flow request starts a
                        // purchase.
                        if (flowParams != null) {
                            billingClientLifecycle.launchBillingFlow(Upgrade.this, flowParams);
                        }
                    }
                });

        billingClientLifecycle.skuDetails.observe(this,
                new Observer<Map<String, SkuDetails>>() {
                    @Override
                    public void onChanged(Map<String, SkuDetails> skuDetailsMap) {
                        handlePrices(skuDetailsMap);
                    };

                    public void handlePrices(Map<String, SkuDetails> skuDetailsMap) {
                        updateSkuPrices(skuDetailsMap);
                    }
                });

        billingClientLifecycle.purchases.observe(this,
                new Observer<List<Purchase>>() {
                    @Override
                    public void onChanged(List<Purchase> purchases) {
                        handlePurchases(purchases);
                    };

                    public void handlePurchases(List<Purchase> purchases) {
                        updatePurchases(purchases);
                    }
                });

        ((Button) findViewById(R.id.upgrade_button_monthly)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until SKU details for this plan have arrived, because the map is
                // empty until then.
                if (skuDetailsByType != null && skuDetailsByType.containsKey("monthlysubscription")) {
                    launchBillingFlow(skuDetailsByType.get("monthlysubscription"));
                }
            }
        });

        ((Button) findViewById(R.id.upgrade_button_trim)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuDetailsByType != null && skuDetailsByType.containsKey("trimsubscription")) {
                    launchBillingFlow(skuDetailsByType.get("trimsubscription"));
                }
            }
        });

        ((Button) findViewById(R.id.upgrade_button_annual)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuDetailsByType != null && skuDetailsByType.containsKey("annualsubscription")) {
                    launchBillingFlow(skuDetailsByType.get("annualsubscription"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
