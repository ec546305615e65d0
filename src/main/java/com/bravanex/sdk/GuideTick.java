package com.bravanex.sdk;

final class GuideTick implements Runnable {

    private GuidePoller poller;

    GuideTick(final GuidePoller parent) {
        super();
        this.poller = parent;
    }

    /**
     * This runs on the main thread; the poller waits between ticks, so nothing here blocks.
     */
    public final void run() {
        poller.host.showGuideIfNeeded();
    }
}
