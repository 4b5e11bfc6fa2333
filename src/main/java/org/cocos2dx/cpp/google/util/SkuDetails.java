/*
 * Holds one product's listing fields, copied once from the store's details JSON at construction
 * and read-only afterward.
 */
package org.cocos2dx.cpp.google.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store listing, read from the details JSON that Google Play returns.
 */
public class SkuDetails {
    String mSku;
    String mType;
    String mTitle;
    String mDescription;
    /**
     * Price in millionths of the currency unit, so 2990000 means 2.99; it stays 0 when the key is
     * absent.
     */
    long mPriceAmountMicros;
    String mPriceCurrencyCode;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // optString and optLong turn absent keys into empty strings and 0, so only malformed JSON
        // throws.
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        mPriceAmountMicros = o.optLong("price_amount_micros");
        mPriceCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }
}
