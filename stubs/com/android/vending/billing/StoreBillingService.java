/*
 * Stand-in for the Play Store's billing service, a billing service that is not rebuilt here; the
 * host binds it for IabHelper's intent. It answers unpaid: billing is supported, nothing is owned,
 * and a buy request comes back not bought, since no one here pays. Product details are given only
 * for products that a caller put in its catalogue with addProduct, and owned purchases only those
 * that a caller's own addOwned call put there. Buy requests are logged under the tag
 * "StoreBillingService".
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreBillingService extends IInAppBillingService.Stub {

    static final String TAG = "StoreBillingService";
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final Map<String, String> mCatalogue = new LinkedHashMap<String, String>();
    private final ArrayList<String> mOwnedSkus = new ArrayList<String>();
    private final ArrayList<String> mOwnedData = new ArrayList<String>();
    private final ArrayList<String> mOwnedSignatures = new ArrayList<String>();

    public synchronized void addProduct(String sku, String title, long priceMicros, String currencyCode)
            throws JSONException {
        mCatalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
                .put("title", title).put("description", title)
                .put("price_amount_micros", priceMicros).put("price_currency_code", currencyCode).toString());
    }

    public synchronized void addOwned(String purchaseData, String signature) throws JSONException {
        mOwnedSkus.add(new JSONObject(purchaseData).getString("productId"));
        mOwnedData.add(purchaseData);
        mOwnedSignatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mCatalogue.containsKey(sku)) {
                details.add(mCatalogue.get(sku));
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Log.i(TAG, "getBuyIntent " + sku + ": not bought");
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(mOwnedSkus));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mOwnedData));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(mOwnedSignatures));
        return answer;
    }
}
