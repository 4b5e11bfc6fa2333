package com.parse;

/** Clears Parse's static state, so that the next test's Application can initialize it again. */
public final class ParseReset {
    /**
     * Lives in com.parse to reach Parse's package-level classes. Call it between tests, before the
     * next initialize.
     */
    public static void reset() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
