// Stand-in for the host platform's log: "{}" placeholders filled in order.
package kd.bos.logging;

public interface Log {

    void info(String msg);

    void info(String format, Object... args);

    void warn(String msg);

    void warn(String msg, Throwable t);
}
