// Stand-in for the attendance base application's data-lock helper; release is a placeholder until issue 6.
package kd.wtc.wtbs.common.concurrent;

public class WTCMutexHelper {

    private WTCMutexHelper() {
    }

    /**
     * Releases the lock that an operation holds on a record; true when it was released.
     */
    public static boolean release(String entity, String opKey, String pkId) {
        throw new UnsupportedOperationException("issue 6: WTCMutexHelper.release");
    }
}
