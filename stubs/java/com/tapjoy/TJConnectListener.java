// Stand-in for the Tapjoy SDK (offer-wall service, not served by any registry).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
