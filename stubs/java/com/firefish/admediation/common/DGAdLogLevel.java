// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
package com.firefish.admediation.common;

public enum DGAdLogLevel {
    SUPPRESS, VERBOSE
}
