package com.parse;

/** Lets each test's application initialise Parse again. */
public final class ParseReset {
    public static void destroy() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // The command cache never got its connectivity notifier under Robolectric.
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }
}
