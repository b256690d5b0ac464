// Stand-in for the DU ad SDK's obfuscated background executor com.duapps.ad.base.r (the SDK is not
// part of this build): it runs each task at once on the calling thread.
package com.duapps.ad.base;

public class r {

    private static final r instance = new r();

    public static r a() {
        return instance;
    }

    public void a(Runnable task) {
        task.run();
    }
}
