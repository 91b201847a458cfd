package com.onegravity.contactpicker.picture;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import util.CursorUtils;

/**
 * Looks up a contact asynchronously and reports its lookup URI
 * together with the mailto or tel URI built from the query cookie.
 */
public class ContactLookupHandler extends AsyncQueryHandler {
    /**
     * Receives the token, the lookup URI (null when no row was read), the cookie bundle, whether a
     * mailto or tel URI was built, and that URI.
     */
    public interface QueryCallback {
        void onResult(int tag, Uri lookupUri, Bundle data, boolean trigger, Uri uri);
    }

    private boolean cancelled;
    private int queryToken;
    private final String[] projection;
    private QueryCallback callback;

    public ContactLookupHandler(Context context, String[] projection) {
        super(context.getContentResolver());
        this.projection = projection;
    }

    /**
     * The flag is set before cancelling, so a result already delivered to onQueryComplete is
     * dropped instead of reaching the callback.
     */
    public final void cancel() {
        cancelled = true;
        super.cancelOperation(queryToken);
    }

    /**
     * Only the latest token and callback are kept, so cancel() affects only the most recently
     * started query. A new query clears an earlier cancel().
     */
    public void startContactQuery(int token, Object cookie, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy, QueryCallback callback) {
        cancelled = false;
        queryToken = token;
        this.callback = callback;
        super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cancelled) return;

        // A null cookie becomes an empty bundle, so the callback never receives null data.
        Bundle data = cookie == null ? new Bundle() : ((Bundle) cookie);
        boolean trigger = false;
        Uri uri = null;
        Uri lookupUri = null;
        try {
            // Tokens 2 and 3 build a mailto or tel URI from the cookie's "uri_content"
            switch (token) {
                case 2:
                    trigger = true;
                    uri = Uri.fromParts("mailto", data.getString("uri_content"), null);
                    break;
                case 3:
                    trigger = true;
                    uri = Uri.fromParts("tel", data.getString("uri_content"), null);
                    break;
            }
            // Only the tokens 0 to 3 read the contact from the cursor
            if (token >= 0 && token <= 3 && cursor != null && cursor.moveToFirst()) {
                // The projection must put the contact id in column 0 and its lookup key in column
                // 1.
                long id = cursor.getLong(0);
                String lookupKey = cursor.getString(1);
                lookupUri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
            }
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), "Failed to get data: " + e.getMessage());
        } finally {
            // Runs even when reading fails, so the cursor is always closed.
            CursorUtils.close(cursor);
        }
        if (! cancelled) {
            callback.onResult(token, lookupUri, data, trigger, uri);
        }
    }
}
