/*
 * Shares executors across the app: a fixed pool named DefaultFixedThreadPool, further named fixed
 * pools created on request, a single-thread executor and an 80-thread scheduler. All of them are
 * static and created by the first getInstance call, so the static helpers need that call to have
 * run. Named pools are capped at three in all, counting the default pool.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {

    private static Map<String, ExecutorService> namedPools;
    private static ScheduledExecutorService scheduler;
    private static int poolSize ;
    private static ExecutorService defaultPool;
    private static ExecutorService singlePool;
    private static final AtomicInteger createdPoolCount = new AtomicInteger(0);
    private static ThreadPoolManager instance;

    private ThreadPoolManager() {
        LogUtil.info("ThreadPoolService", "onCreate..");
        // Uses one thread fewer than the processor count, and never fewer than one: 4 cores give 3
        // threads, 1 core gives 1.
        poolSize = Runtime.getRuntime().availableProcessors() - 1;
        if (poolSize <= 0) {
            poolSize = 1;
        }
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(80);
        }

        if (namedPools == null) {
            namedPools = new HashMap<String, ExecutorService>();
            // The default pool counts toward the limit that getOrCreatePool checks.
            createdPoolCount.getAndIncrement();
            namedPools.put("DefaultFixedThreadPool", Executors.newFixedThreadPool(poolSize));
        }

        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    private ExecutorService getOrCreatePool(String poolName) throws ThreadPoolLimitException {
        if (poolName == null || poolName.length() == 0) {
            // A null or empty name throws NullPointerException.
            throw new NullPointerException();
        }
        ExecutorService pool = getPool(poolName);
        if (pool != null) {
            return pool;
        }

        // The count starts at 1 for the default pool, so two more named pools can be made; the
        // next request for a new name throws.
        if (createdPoolCount.get() < 3) {
            createdPoolCount.getAndIncrement();
            pool = Executors.newFixedThreadPool(poolSize);
            namedPools.put(poolName, pool);
            return pool;
        } else {
            throw new ThreadPoolLimitException(this);
        }
    }

    private static ExecutorService getDefaultPool() {
        if (defaultPool == null) {
            // Cached after the first lookup.
            defaultPool = getPool("DefaultFixedThreadPool");
        }
        return defaultPool;
    }

    private static ExecutorService getPool(String poolName) {
        return namedPools.get(poolName);
    }

    public final Future submitRunnable(Runnable runnable, String poolName)
            throws ThreadPoolLimitException {
        return getOrCreatePool(poolName).submit(runnable);
    }

    public final Future submitCallable(Callable callable, String poolName)
            throws ThreadPoolLimitException {
        return getOrCreatePool(poolName).submit(callable);
    }

    public static void runInNewThread(Runnable runnable) {
        // Runs outside every pool.
        new Thread(runnable).start();
    }

    public static void executeDefault(Runnable runnable) {
        getDefaultPool().execute(runnable);
    }

    public static void executeSingle(Runnable runnable) {
        singlePool.execute(runnable);
    }

    public static Future submitDefault(Callable callable) {
        return getDefaultPool().submit(callable);
    }

    public static Future schedule(Runnable runnable, TimeUnit second) {
        // Runs once after a fixed delay of one unit, so one second for SECONDS.
        return scheduler.schedule(runnable, 1, second);
    }

    public static Future scheduleRepeating(Runnable runnable, TimeUnit second) {
        // Starts at once and repeats every 1000 units, so every second for MILLISECONDS.
        return scheduler.scheduleAtFixedRate(runnable, 0, 1000, second);
    }
}
