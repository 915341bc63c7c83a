// Stand-in for the host platform's log factory, over java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        final Logger logger = Logger.getLogger(type.getName());
        return new Log() {
            @Override
            public void info(String msg) {
                logger.info(msg);
            }

            @Override
            public void info(String format, Object... args) {
                if (logger.isLoggable(Level.INFO)) {
                    String text = format;
                    for (Object arg : args) {
                        int at = text.indexOf("{}");
                        if (at < 0) {
                            break;
                        }
                        text = text.substring(0, at) + arg + text.substring(at + 2);
                    }
                    logger.info(text);
                }
            }

            @Override
            public void warn(String msg) {
                logger.warning(msg);
            }

            @Override
            public void warn(String msg, Throwable t) {
                logger.log(Level.WARNING, msg, t);
            }
        };
    }
}
