/*
 * Wraps the Play Store billing service for one app. startSetup must bind the service before
 * launchPurchaseFlow or queryInventoryAsync, which otherwise throw through checkSetupDone; dispose
 * unbinds it. A purchase runs in two halves: launchPurchaseFlow stores the request code and
 * listener, and handleActivityResult, fed by the activity's result callback, consumes them once,
 * checks the signature and reports a Purchase. Inventory queries run on a background thread that
 * fills an Inventory with verified purchases and, on request, product details, then post the
 * result to the main looper. Every outcome is an IabResult carrying either the store's response
 * code or one of the helper's negative codes.
 */
package org.cocos2dx.cpp.google.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (version 3): binds the store's billing service, starts purchases and
 * reads what the player owns. A purchase is reported as bought only when its signature verifies
 * against the app's public key (RSA, SHA1withRSA).
 */
public class IabHelper {
    static final String TAG = "IabHelper";
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Store response codes as the billing service returns them; only these two are named here, and
     * any other store code is passed through unchanged.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Negative codes mark failures that the helper detects itself rather than ones the store
     * reports.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    Context mContext;
    String mSignatureBase64;
    boolean mDebugLog = false;
    /**
     * Null until onServiceConnected, and again after a disconnect or dispose; checkSetupDone tests
     * exactly this field.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Bound to the main looper, so inventory results reach listeners on the UI thread whatever
     * thread ran the query.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    // The purchase whose result onActivityResult is waiting for
    int mRequestCode;
    /**
     * Non-null only between a successful launchPurchaseFlow and the matching handleActivityResult,
     * so it doubles as the flag that a purchase is pending.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is held so that the service binding is not tied to one activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service; the listener hears whether billing is supported, or that it is
     * unavailable when no service answers the bind intent.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The connection object is built before binding because bindService needs it; its
        // callbacks arrive later on the main thread.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After this, later calls fail checkSetupDone until the service connects again,
                // and no listener is told.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // The setup result depends only on whether version 3 in-app items are
                    // supported for this package; any nonzero answer is reported as not supported.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    // A remote failure becomes -1001 and still reaches the listener, so a
                    // connected service always finishes setup.
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                logDebug("Billing supported: " + response);
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Billing v3 is not supported."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package limits the bind to the Play Store app.
        serviceIntent.setPackage("com.android.vending");
        // Checking for a matching service first makes a device without the store fail at once
        // instead of waiting for a callback that would not come.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        // Either no matching service or a refused bind gives an immediate unavailable result;
        // onServiceConnected then never runs, so the listener hears only once.
        if (services == null || services.isEmpty()
                || !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Clearing the connection keeps dispose from unbinding a connection that was never
            // bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        // The null check lets dispose run when setup never bound or dispose already ran; dropping
        // the purchase listener makes handleActivityResult return false for a pending purchase.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Asks the store to buy sku; the store's own screen answers through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // Before setup completes this throws IllegalStateException instead of reporting through
        // the listener.
        checkSetupDone();
        IabResult result;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // A reply without a RESPONSE_CODE counts as OK, because getResponseCode reads a
            // missing code as OK.
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                // The store's purchase screen comes wrapped in a PendingIntent under the
                // BUY_INTENT key.
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Request code and listener are stored before the screen starts so that
                // handleActivityResult can match the answer; a second launch before the first
                // answers overwrites both, and the first listener is then never called.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            // A store refusal passes its own response code on to the listener unchanged.
            logError("Unable to buy item " + sku + ", response: " + response);
            result = new IabResult(response, "Unable to buy item");
        } catch (SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Failures are reported with a null Purchase, and only when a listener was given.
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Takes the result of the purchase started by launchPurchaseFlow and returns true; any other
     * result is left to the caller.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one that arrives with no purchase pending,
        // belongs to the caller; returning false lets the caller handle it.
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared before it runs, so the same result cannot be delivered twice and
        // the listener may start a new purchase.
        mPurchaseListener = null;

        Purchase purchase = null;
        IabResult result;
        // A missing Intent is treated as a bad response, while a missing RESPONSE_CODE extra
        // counts as OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // A screen that did not return RESULT_OK reports IABHELPER_USER_CANCELLED whatever the
            // store said, and a RESULT_OK screen reports the store's own error; for example,
            // RESULT_CANCELED with response 0 gives -1005, while RESULT_OK with response 7 gives
            // 7.
            result = new IabResult(resultCode == Activity.RESULT_OK ? response : IABHELPER_USER_CANCELLED,
                    "Purchase not completed.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // The signature is checked before the data is parsed, so purchase data that does not
            // verify never becomes a Purchase.
            if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        // The listener runs on the thread that handled the activity result, once for each result
        // accepted here.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Owned purchases only, with no product details.
        queryInventoryAsync(false, null, listener);
    }

    /**
     * Reads the owned purchases, and with querySkuDetails the details of those and of moreSkus, on
     * a thread of its own; the listener is called on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        // This check runs on the caller's thread, so an unfinished setup throws there rather than
        // reaching the listener.
        checkSetupDone();
        // The billing service calls are blocking binder calls, so they run off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    // Details are fetched only after the purchase query succeeds, because
                    // querySkuDetails starts from the SKUs already owned in inv.
                    int response = queryPurchases(inv);
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                        response = querySkuDetails(inv, moreSkus);
                    }
                    // The message reads as done even when the response is a store error, so
                    // callers must check the code.
                    result = new IabResult(response, "Inventory refresh done.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                // inv is posted even on failure, and it may be partly filled when an exception
                // stopped the query midway.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inv);
                    }
                });
            }
        }, "iab query").start();
    }

    int queryPurchases(Inventory inv) throws RemoteException, JSONException {
        // The null continuation token asks for owned items from the beginning.
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = getResponseCode(owned);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        // The two lists run in parallel: signature i belongs to purchase data i.
        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int i = 0; i < purchaseDataList.size(); i++) {
            // An unverified item is logged and skipped, so it is absent from the inventory while
            // the overall result stays OK.
            if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                // A JSONException here ends the whole query, and queryInventoryAsync reports it as
                // a bad response.
                inv.addPurchase(new Purchase(purchaseDataList.get(i)));
            } else {
                logError("Owned purchase not counted, its signature does not verify: " + purchaseDataList.get(i));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    int querySkuDetails(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        // Starts from the owned SKUs and adds moreSkus without duplicates; for example, owned [a]
        // with moreSkus [a, b] asks about [a, b].
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // With nothing to ask about, the call counts as success and skips the service call.
        if (skuList.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
        int response = getResponseCode(skuDetails);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        // An OK answer without DETAILS_LIST is treated as malformed.
        if (!skuDetails.containsKey("DETAILS_LIST")) {
            return IABHELPER_BAD_RESPONSE;
        }
        // Details are stored in inv by SKU, so a repeated SKU keeps the last entry.
        for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
            inv.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The purchase check: true only when signature is signedData's SHA1withRSA signature under the
     * app's public key. A key or signature that cannot be read fails the check.
     */
    boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded and built again on every check.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logError("Signature verification failed: " + e);
            return false;
        }
    }

    // The store answers the response code as an Integer, and sometimes leaves it out for OK
    int getResponseCode(Bundle b) {
        // A null bundle also reads as OK.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        // Casting to Number accepts any numeric boxed type; a non-numeric value would throw
        // ClassCastException.
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }

    void checkSetupDone() {
        // mService is the only marker of setup, so this check also fails after dispose or a
        // service disconnect.
        if (mService == null) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }

    void logDebug(String msg) {
        // Debug lines are written only after enableDebugLogging(true).
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Errors are logged whatever the debug setting.
     */
    void logError(String msg) {
        Log.e(TAG, "In-app billing error: " + msg);
    }
}
