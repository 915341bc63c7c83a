// Stand-in for the attendance base application's re-packaged joiner: wraps Guava's Joiner.
package kd.wtc.wtbs.common.util.third.proxy;

public class Joiner {

    private final com.google.common.base.Joiner joiner;

    private Joiner(com.google.common.base.Joiner joiner) {
        this.joiner = joiner;
    }

    public static Joiner on(String separator) {
        return new Joiner(com.google.common.base.Joiner.on(separator));
    }

    public String join(Iterable<?> parts) {
        return joiner.join(parts);
    }
}
