// Stand-in for the attendance base application's re-packaged stop watch: wraps commons-lang3's StopWatch.
package kd.wtc.wtbs.common.util.third.time;

public class StopWatch {

    private final org.apache.commons.lang3.time.StopWatch stopWatch;

    private StopWatch(org.apache.commons.lang3.time.StopWatch stopWatch) {
        this.stopWatch = stopWatch;
    }

    public static StopWatch createStarted() {
        return new StopWatch(org.apache.commons.lang3.time.StopWatch.createStarted());
    }

    public void stop() {
        stopWatch.stop();
    }

    /**
     * Elapsed milliseconds.
     */
    public long getTime() {
        return stopWatch.getTime();
    }
}
