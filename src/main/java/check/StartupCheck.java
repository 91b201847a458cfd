package check;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.dao.ParameterDao;
import app.invoice.support.InvoiceSettings;

import com.android.billingclient.api.Purchase;
import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.billing.BillingClientLifecycle;

import java.util.List;

/**
 * The licence check at start: when InvoiceSettings says one is due, billing is asked for the
 * user's purchases again and a purchased one is stored as the licence, with the check date.
 */
public class StartupCheck {
    private final FragmentActivity activity;

    public StartupCheck(FragmentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        final ParameterDao parameterDao = AppDatabase.getInstance(activity).getParameterDao();
        if (!InvoiceSettings.isUpdateCheckDue(parameterDao)) {
            return;
        }
        BillingClientLifecycle billingLifecycle = ((InvoiceApplication) activity.getApplication()).getBillingLifecycle();
        billingLifecycle.purchaseEvents.observe(activity, new Observer() {
            @Override
            public void onChanged(Object purchases) {
                if (purchases == null) {
                    return;
                }
                for (Purchase purchase : (List<Purchase>) purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        InvoiceSettings.saveLicense(parameterDao, 1);
                        InvoiceSettings.saveLastCheckDate(parameterDao);
                    }
                }
            }
        });
        // As on the upgrade screen: the lifecycle makes the client, which asks for the purchases once connected.
        activity.getLifecycle().addObserver(billingLifecycle);
    }
}
