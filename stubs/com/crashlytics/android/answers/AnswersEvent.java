/*
 * Stand-in for Crashlytics Answers' event base: the values of an event, in the order put.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    private final Map<String, Object> mAttributes = new LinkedHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        mAttributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public T putCustomAttribute(String key, Number value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        return mAttributes.toString();
    }
}
