/*
 * Moves work between threads using three targets: a main-thread Handler, a lazily started
 * "zg_work" HandlerThread for delayed background work, and a single-thread executor for immediate
 * background work. The two background queues run on separate threads, so order holds within each
 * queue but not between them.
 */
package com.melrevo.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One background thread, so that work handed over in order is done in order.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static Handler work;

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously; from any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    /**
     * synchronized so that two first calls cannot start two handler threads.
     */
    public static synchronized void runOnWorkThread(Runnable runnable, long delayMs) {
        if (work == null) {
            HandlerThread thread = new HandlerThread("zg_work");
            thread.start();
            work = new Handler(thread.getLooper());
        }
        work.postDelayed(runnable, delayMs);
    }

    public static void executeRunnable(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
