package com.bravanex.sdk;

final class GuidePoller implements Runnable {

    final GuideLayout host;

    GuidePoller(final GuideLayout p) {
        super();
        this.host = p;
    }

    /**
     * Spins until guideView is set, posting a GuideTick on every pass while isGuideShow() holds.
     */
    public final void run() {
        while (host.guideView == null) {
            if (BravaNexCustom.isGuideShow()) {
                SdkManager.runOnMainThread(new GuideTick(this));
            }
        }
    }

}
