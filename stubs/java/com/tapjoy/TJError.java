// Stand-in for the Tapjoy SDK (offer-wall service, not served by any registry).
package com.tapjoy;

public class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
