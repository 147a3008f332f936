package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for androidx.work's periodic work request, under the obfuscated name the player app
 * gives it: the worker class, the repeat interval, the initial delay and the tags.
 */
public final class A_2 {
    public final Class<?> workerClass;
    public final long repeatIntervalMillis;
    public final long initialDelayMillis;
    public final Set<String> tags;

    private A_2(a_2 builder) {
        workerClass = builder.workerClass;
        repeatIntervalMillis = builder.repeatIntervalMillis;
        initialDelayMillis = builder.initialDelayMillis;
        tags = new LinkedHashSet<>(builder.tags);
    }

    /**
     * The request's builder.
     */
    public static final class a_2 {
        private final Class<?> workerClass;
        private final long repeatIntervalMillis;
        private long initialDelayMillis;
        private final Set<String> tags = new LinkedHashSet<>();

        public a_2(Class<?> workerClass, long repeatInterval, TimeUnit unit) {
            this.workerClass = workerClass;
            this.repeatIntervalMillis = unit.toMillis(repeatInterval);
        }

        /**
         * Sets the initial delay.
         */
        public a_2 j(long delay, TimeUnit unit) {
            initialDelayMillis = unit.toMillis(delay);
            return this;
        }

        /**
         * Adds a tag.
         */
        public a_2 a(String tag) {
            tags.add(tag);
            return this;
        }

        /**
         * Builds the request.
         */
        public A_2 b() {
            return new A_2(this);
        }
    }
}
