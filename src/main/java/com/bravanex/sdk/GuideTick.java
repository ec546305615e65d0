package com.bravanex.sdk;

final class GuideTick implements Runnable {

    private GuidePoller poller;

    GuideTick(final GuidePoller parent) {
        super();
        this.poller = parent;
    }

    /**
     * This runs on the main thread, so the 500 ms sleep blocks that thread.
     */
    public final void run() {
        try {
            poller.host.showGuideIfNeeded();
            Thread.sleep((long) 500);
        } catch (InterruptedException e) {
        }
    }
}
