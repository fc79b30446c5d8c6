// Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix, not served here): the patch
// service cannot be reached, so a query finds no new patch and the app runs as built.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /** Asks for a new patch: with no patch service there is none to load. */
    public void queryAndLoadNewPatch() {
        // Only logs, where the SDK would send a patch query over the network.
        Log.i("SophixManager", "no patch service: no new patch loaded");
    }
}
