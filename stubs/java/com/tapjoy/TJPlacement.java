// Stand-in for the Tapjoy SDK (offer-wall service, not served by any registry).
// An offer-wall placement: content is there only once a test has filled it (Tapjoy.fillContent).
package com.tapjoy;

public class TJPlacement {
    final String mName;
    final TJPlacementListener mListener;
    private boolean mReady = false;

    TJPlacement(String name, TJPlacementListener listener) {
        mName = name;
        mListener = listener;
    }

    public boolean isContentReady() {
        return mReady;
    }

    /**
     * This stub answers at once from a flag that a test sets, unlike Tapjoy, which requests
     * content over the network and calls back later.
     */
    public void requestContent() {
        if (Tapjoy.sContentAvailable) {
            mReady = true;
            mListener.onRequestSuccess(this);
            mListener.onContentReady(this);
        } else {
            mListener.onRequestFailure(this, new TJError("no content"));
        }
    }

    public void showContent() {
        if (!mReady) return;
        mReady = false;
        Tapjoy.sContentAvailable = false;
        Tapjoy.sShowing = this;
        mListener.onContentShow(this);
    }
}
