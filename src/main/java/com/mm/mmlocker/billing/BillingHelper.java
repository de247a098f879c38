/*
 * Wraps PlayBillingStore in a setup, query and purchase flow. Setup checks whether billing is
 * supported. An inventory query turns the store's purchase strings into a BillingInventory. A
 * purchase launches the store's buy intent and ends when the activity result is handed back.
 * Results reach the caller through listeners as a BillingResult, whose negative codes are this
 * class's own errors. Every call runs on the caller's thread, and queryInventoryAsync is the same
 * synchronous query. After dispose, setup, queries and purchases throw, and handleActivityResult
 * returns false.
 */
package com.mm.mmlocker.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.PlayBillingStore;

import org.json.JSONException;

/**
 * In-app billing through the store (here its stand-in, PlayBillingStore). startSetup must
 * succeed before the inventory is queried or a purchase starts. One operation runs at a time:
 * a purchase runs from launchPurchaseFlow until its activity result reaches
 * handleActivityResult, and any operation started meanwhile throws IllegalStateException.
 */
public class BillingHelper {
    /**
     * Package-visible so that BillingResult can test for success against it.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Errors raised by this class itself, reported through BillingResult in the same way as the
     * store's codes.
     */
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final String TAG = "BillingHelper";

    private final Context context;
    private PlayBillingStore store;
    private boolean debugLogging;
    private boolean setupDone;
    private boolean disposed;
    /** The running operation, or null. */
    private String runningOperation;
    /**
     * The running purchase's request code, compared with each activity result. It only matters
     * while purchaseListener is set.
     */
    private int purchaseRequestCode;
    /**
     * Set when a purchase launches. handleActivityResult clears it before calling the listener, so
     * a second result with the same code returns false.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The public key checks Play's signatures on purchase data; the stand-in store signs
     * nothing, so a purchase is checked against what the store holds instead.
     */
    public BillingHelper(Context context, String publicKey) {
        // The application context outlives any activity that creates the helper, so holding it
        // keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(InventoryQueryListener listener) {
        checkNotDisposed();
        // Once setup has succeeded it can't run again. After a failed setup, setupDone stays
        // false, so startSetup may be called again, and each call makes a new store.
        if (setupDone) {
            throw new IllegalStateException("Billing is already set up.");
        }
        store = new PlayBillingStore(context);
        int response = store.isBillingSupported();
        BillingResult result;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            setupDone = true;
            result = new BillingResult(response, "Setup successful.");
        } else {
            result = new BillingResult(response, "Billing is not supported.");
        }
        logDebug(result.getMessage());
        if (listener != null) {
            // The listener hears failures as well as successes, so it has to check isSuccess
            // before querying.
            listener.onQueryFinished(result);
        }
    }

    public void queryInventory(BillingListener listener) {
        checkReady("queryInventory");
        // Taking the operation slot makes this query throw while a purchase is still waiting for
        // its result.
        startOperation("queryInventory");
        BillingInventory inventory = new BillingInventory();
        BillingResult result;
        try {
            // Each store string is parsed as JSON. One bad entry ends the loop with -1002, and the
            // inventory that is passed on holds only the purchases parsed before that entry.
            for (String data : store.getPurchases()) {
                inventory.addPurchase(new Purchase(data));
            }
            result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        } catch (JSONException e) {
            result = new BillingResult(IABHELPER_BAD_RESPONSE, "Bad purchase data from the store.");
        }
        // Released before the listener runs, so the listener may start a purchase or another
        // query.
        runningOperation = null;
        logDebug(result.getMessage());
        if (listener != null) {
            listener.onInventoryLoaded(result, inventory);
        }
    }

    public void queryInventoryAsync(BillingListener listener) {
        // Also synchronous: the listener has already been called by the time this returns.
        queryInventory(listener);
    }

    /** Starts the store's checkout; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) {
        checkReady("launchPurchaseFlow");
        startOperation("launchPurchaseFlow");
        try {
            // If getBuyIntent or startActivityForResult throws, the slot is released before the
            // rethrow so that a later call can start.
            activity.startActivityForResult(store.getBuyIntent(sku, payload), requestCode);
        } catch (RuntimeException e) {
            runningOperation = null;
            throw e;
        }
        // Recorded only after the activity has started, so results arriving while nothing was
        // launched are ignored.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        logDebug("Purchase of " + sku + " started.");
    }

    /**
     * Ends the running purchase with the checkout's activity result. False when the result is
     * not the running purchase's, so the caller handles it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, with no purchase pending, or after dispose is left
        // for the caller to handle.
        if (disposed || purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Both are cleared first, so a listener that starts a new purchase finds the helper free.
        purchaseListener = null;
        runningOperation = null;
        // A missing RESPONSE_CODE extra counts as 0, meaning success. The response only decides
        // the outcome when data is present and resultCode is RESULT_OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE
                : data.getIntExtra(PlayBillingStore.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        Purchase purchase = null;
        BillingResult result;
        // The order of these checks matters: a cancel wins even when there is no data. RESULT_OK
        // with response 7 gives "Purchase not paid." carrying 7, and any result code other than OK
        // or CANCELED gives -1006.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (data == null) {
            result = new BillingResult(IABHELPER_BAD_RESPONSE, "No data in the purchase result.");
        } else if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            // The returned purchase data counts only if the store lists a purchase with the same
            // SKU.
            purchase = heldPurchase(data.getStringExtra(PlayBillingStore.INAPP_PURCHASE_DATA));
            result = purchase != null ? new BillingResult(response, "Purchase successful.")
                    : new BillingResult(IABHELPER_VERIFICATION_FAILED, "The store holds no such purchase.");
        } else if (resultCode == Activity.RESULT_OK) {
            result = new BillingResult(response, "Purchase not paid.");
        } else {
            result = new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        logDebug(result.getMessage());
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void dispose() {
        disposed = true;
        // The helper can't be set up again after dispose, because checkNotDisposed throws before
        // setupDone is read.
        setupDone = false;
        store = null;
        purchaseListener = null;
        runningOperation = null;
    }

    /** The purchase the data names, if the store holds it. */
    private Purchase heldPurchase(String data) {
        if (data == null) {
            return null;
        }
        try {
            Purchase purchase = new Purchase(data);
            // Only SKUs are compared; the payload and any other fields of the returned data are
            // not checked against what the store holds.
            for (String held : store.getPurchases()) {
                if (new Purchase(held).getSku().equals(purchase.getSku())) {
                    return purchase;
                }
            }
        } catch (JSONException e) {
        }
        // Reached when the data or a held entry fails to parse, or when no held SKU matches; the
        // caller then reports -1003.
        return null;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of.");
        }
    }

    private void checkReady(String operation) {
        checkNotDisposed();
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up: can't run " + operation + ".");
        }
    }

    private void startOperation(String operation) {
        // Only one operation may run at a time; the message names both the refused operation and
        // the running one.
        if (runningOperation != null) {
            throw new IllegalStateException("Can't run " + operation + " while "
                    + runningOperation + " is in progress.");
        }
        runningOperation = operation;
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}
