// Stand-in for Tencent GDT (com.qq.e, not served here): base of GDT ads; delivers callbacks on the main thread.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public abstract class LiteAbstractAD {
    protected final String requestId = UUID.randomUUID().toString();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected static void post(Runnable r) { MAIN.post(r); }
}
