package org.cocos2dx.cpp.google.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the purchase data JSON that Google Play signs.
 */
public class Purchase {
    String mSku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        // A missing productId gives an empty string, not null; only malformed JSON throws.
        mSku = new JSONObject(jsonPurchaseInfo).optString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
