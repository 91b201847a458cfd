/*
 * Wraps the Play Billing client as one app-wide instance observing a lifecycle owner: ON_CREATE
 * builds and connects the client, and a successful setup queries subscription SKU details and
 * current subscription purchases. Answers return through the listener callbacks, which post
 * purchase lists to purchases and purchaseEvents and a map from SKU to details to skuDetails for
 * observers. launchBillingFlow passes a prepared flow to the client and returns its response code.
 * billingClient is set only in create, so that must run before the query and launch methods.
 */
package com.zaltador.invoice.businesslogic.helper.billing;

import livedata.LiveEvent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, PurchasesResponseListener
{
    /**
     * Receives every purchase list that processPurchases handles, from new purchases and from
     * purchase queries alike; a successful update without a list posts null.
     */
    public LiveEvent purchases = new LiveEvent();
    public LiveEvent purchaseHistory = new LiveEvent();
    /**
     * Gets the same lists as purchases, posted right after it.
     */
    public MutableLiveData purchaseEvents = new MutableLiveData();
    /**
     * Holds a map from SKU string to SkuDetails, or an empty map when setup fails or a successful
     * query returns no list.
     */
    public MutableLiveData skuDetails = new MutableLiveData();
    /**
     * The billing flows to launch: Upgrade posts the parameters of the plan chosen and launches
     * what it receives.
     */
    public LiveEvent billingFlowEvent = new LiveEvent();
    /**
     * Built on the first getSkuList call and reused afterwards.
     */
    private static List skuList = null;
    private static volatile BillingClientLifecycle INSTANCE;
    private Application application;
    private BillingClient billingClient;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, the inner
     * check stops two threads that both saw null from building two objects, and volatile publishes
     * the finished object. Only the first call's application is kept.
     */
    public static BillingClientLifecycle getInstance(Application application)
    {
        if (INSTANCE == null)
        {
            synchronized (BillingClientLifecycle.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new BillingClientLifecycle(application);
                }
            }
        }
        return INSTANCE;
    }

    private BillingClientLifecycle(Application application)
    {
        this.application = application;
    }

    /**
     * Produces 61 IDs: unlimitedinvoice, then for i from 0 to 19 a monthly, trim and annual ID
     * each, ending with annualsubscription_19.
     */
    public static List getSkuList()
    {
        if (skuList == null)
        {
            skuList = new ArrayList();

            skuList.add("unlimitedinvoice");

            for (int i = 0; i < 20; i++)
            {
                skuList.add("monthlysubscription_" + i);
                skuList.add("trimsubscription_" + i);
                skuList.add("annualsubscription_" + i);
            }
        }
        return skuList;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create()
    {
        // A new client is built on every ON_CREATE, with this object receiving its callbacks;
        // startConnection is called only when isReady reports false.
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();

        if (!billingClient.isReady())
        {
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy()
    {
        // Ends the connection only when ready; the client object stays referenced until the next
        // create replaces it.
        if (billingClient.isReady())
        {
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult)
    {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle", "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        // 0 is the library's OK code; only then are details and purchases queried, and each answer
        // arrives in its own callback.
        if (responseCode == 0)
        {
            querySkuDetails();
            queryPurchases();
        }
        else
        {
            // No billing service: observers get no plans rather than waiting for them.
            skuDetails.postValue(Collections.emptyMap());
        }
    }

    @Override
    public void onBillingServiceDisconnected()
    {
    }

    /**
     * Returns the response code from launchBillingFlow so the caller can act on it.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        // A client that is not ready is only logged; the flow is still attempted and its code
        // returned.
        if (!billingClient.isReady())
        {
            Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle", "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases)
    {
        if (billingResult == null)
        {
            Log.wtf("BillingLifecycle", "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle", String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        // Codes 7, 1 and 5 are only logged, as their messages say; only 0 forwards the list, and
        // every other code is ignored.
        switch (responseCode)
        {
            case 7:
                Log.i("BillingLifecycle", "onPurchasesUpdated: The user already owns this item");
                break;
            case 0:
                // A null list from a successful update still goes on and is posted as null.
                if (purchases == null)
                {
                    processPurchases(null);
                }
                else
                {
                    processPurchases(purchases);
                }
                break;
            case 1:
                Log.i("BillingLifecycle", "onPurchasesUpdated: User canceled the purchase");
                break;
            case 5:
                Log.e("BillingLifecycle", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                break;
            default:
                break;
        }
    }

    private void processPurchases(List purchases)
    {
        if (purchases != null)
        {
            Log.d("BillingLifecycle", "processPurchases: " + purchases.size() + " purchase(s)");
        }
        if (isPaused(purchases))
        {
            return;
        }

        // postValue may be called from any thread; if several values are posted before the main
        // thread delivers, observers of the MutableLiveData see only the last.
        this.purchases.postValue(purchases);
        purchaseEvents.postValue(purchases);

        if (purchases != null)
        {
            // Every element is cast to Purchase; a list of three with one acknowledged logs
            // acknowledged=1 unacknowledged=2.
            logAcknowledgementStatus(purchases);
        }
    }

    private boolean isPaused(List purchases)
    {
        return false;
    }

    private void logAcknowledgementStatus(List purchases)
    {
        int ack_yes = 0;
        int ack_no = 0;
        for (Object o : purchases)
        {
            Purchase purchase = (Purchase) o;
            if (purchase.isAcknowledged())
            {
                ack_yes++;
            }
            else
            {
                ack_no++;
            }
        }
        Log.d("BillingLifecycle", "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }

    public void queryPurchases()
    {
        if (billingClient == null)
        {
            Log.e("BillingLifecycle", "queryPurchases: BillingClient is not initialized");
            return;
        }

        if (!billingClient.isReady())
        {
            Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
        }

        // Asks only for subscription purchases; the list comes back in onQueryPurchasesResponse.
        billingClient.queryPurchasesAsync("subs", this);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchaseHistoryRecordList)
    {
        // The billing result is not checked here, so whatever list arrives, including null, goes
        // through processPurchases.
        processPurchases(purchaseHistoryRecordList);
    }

    public void querySkuDetails()
    {
        // Requests all 61 IDs from getSkuList as subscriptions; the answer arrives in
        // onSkuDetailsResponse.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("subs").setSkusList(getSkuList()).build();

        Log.i("BillingLifecycle", "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList)
    {

        if (billingResult == null)
        {
            Log.wtf("BillingLifecycle", "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode)
        {
            // Error codes are only logged and skuDetails is not posted, so observers keep any map
            // they already had.
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Log.e("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 1:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 0:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

                // 61 with the list from getSkuList, compared below with the number of distinct
                // SKUs returned.
                int expectedSkuDetailsCount = getSkuList().size();

                if (skuDetailsList == null)
                {
                    // An empty map is posted so observers still get a value when nothing was
                    // returned.
                    skuDetails.postValue(Collections.emptyMap());
                    Log.e("BillingLifecycle", "onSkuDetailsResponse: " + "Expected " + expectedSkuDetailsCount + ", " + "Found null SkuDetails. " + "Check to see if the SKUs you requested are correctly published " + "in the Google Play Console.");
                }
                else
                {
                    // Keyed by getSku() of each entry; a repeated key keeps the last entry, so the map
                    // size can be smaller than the list.
                    Map newSkuDetailsListMap = new HashMap();
                    for (Object aList : skuDetailsList)
                    {

                        SkuDetails skuDetails = (SkuDetails) aList;
                        newSkuDetailsListMap.put(skuDetails.getSku(), skuDetails);
                    }
                    skuDetails.postValue(newSkuDetailsListMap);

                    int newSkuDetailsListSize = newSkuDetailsListMap.size();

                    // If, say, 40 of the 61 IDs are published, the map has 40 entries, the
                    // mismatch is logged as an error and the partial map is still posted above.
                    if (newSkuDetailsListSize == expectedSkuDetailsCount)
                    {
                        Log.i("BillingLifecycle", "onSkuDetailsResponse: " + "Found " + newSkuDetailsListSize + " SkuDetails");
                    }
                    else
                    {
                        Log.e("BillingLifecycle", "onSkuDetailsResponse: " + "Expected " + expectedSkuDetailsCount + ", Found " + newSkuDetailsListSize + " SkuDetails. " + "Check to see if the SKUs you requested are correctly published " + "in the Google Play Console.");
                    }
                }
                break;
            default:
                // Any code outside the cases above is logged as a failure that should not happen,
                // and nothing is posted.
                Log.wtf("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
        }
    }
}
