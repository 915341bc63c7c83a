// Stand-in for the host platform's resource manager: no translations; the text comes back with its
// arguments applied, "{n}" by MessageFormat and "%n$s" by String.format; with no arguments the text
// comes back as it is.
package kd.bos.dataentity.resource;

import java.text.MessageFormat;
import java.util.Locale;

public class ResManager {

    public static String loadKDString(String text, String key, String group, Object... args) {
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        String result = text;
        if (result.matches("(?s).*\\{\\d+}.*")) {
            result = new MessageFormat(result, Locale.ROOT).format(args);
        }
        if (result.contains("%")) {
            result = String.format(Locale.ROOT, result, args);
        }
        return result;
    }
}
