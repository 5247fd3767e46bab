// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
package com.firefish.admediation.common;

public class DGAdAssert {
    public static void checkState(boolean state, String message) {
        if (!state) throw new IllegalStateException(message);
    }
}
