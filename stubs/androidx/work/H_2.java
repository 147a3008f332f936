package androidx.work;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx.work's work manager, under the player app's obfuscated name. It runs no
 * work: it keeps one periodic request per unique name.
 */
public final class H_2 {
    private static H_2 instance;

    private final Map<String, A_2> periodicWork = new HashMap<>();

    private H_2() {
    }

    /**
     * The app's one instance.
     */
    public static synchronized H_2 e(Context context) {
        if (instance == null) {
            instance = new H_2();
        }
        return instance;
    }

    /**
     * Enqueues unique periodic work; UPDATE replaces the request held under that name.
     */
    public synchronized void d(String uniqueWorkName, j_2 policy, A_2 request) {
        periodicWork.put(uniqueWorkName, request);
    }

    public synchronized A_2 get(String uniqueWorkName) {
        return periodicWork.get(uniqueWorkName);
    }
}
