package org.cocos2dx.cpp.google.util;

/**
 * The outcome of an IabHelper operation: a billing response code, 0 for success, and a message.
 */
public class IabResult {
    /**
     * Negative codes come from IabHelper itself; codes of zero or more come from the store.
     */
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    /**
     * Only 0 is success. Every other code, including the helper's negative ones, is a failure.
     */
    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
