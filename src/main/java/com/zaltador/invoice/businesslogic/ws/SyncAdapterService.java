/*
 * Android service that builds one SyncAdapter for the whole process on its first creation and
 * hands out that adapter's binder. The static lock keeps concurrent creations from building two
 * adapters.
 */
package com.zaltador.invoice.businesslogic.ws;

import sync.SyncAdapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncAdapterService extends Service {

    private static final Object syncAdapterLock = new Object();
    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();

        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so the shared adapter already exists here.
        return syncAdapter.getSyncAdapterBinder();
    }
}
