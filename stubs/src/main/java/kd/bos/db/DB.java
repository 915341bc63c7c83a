// Stand-in for the host platform's database access: one increasing id counter for all ids.
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {

    private static final AtomicLong IDS = new AtomicLong(1_000_000L);

    public static long genGlobalLongId() {
        return IDS.incrementAndGet();
    }
}
