// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
package com.firefish.admediation.common;

public class DGAdLog {
    private static final DGAdLog INSTANCE = new DGAdLog();
    private DGAdLogLevel mLevel = DGAdLogLevel.SUPPRESS;

    public static DGAdLog getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(DGAdLogLevel level, boolean toFile) {
        mLevel = level;
    }
}
