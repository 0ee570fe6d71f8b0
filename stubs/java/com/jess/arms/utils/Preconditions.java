/* Stand-in for the MVP frame's Preconditions. */
package com.jess.arms.utils;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
