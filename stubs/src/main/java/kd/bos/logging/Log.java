/*
 * Stand-in for the kd.bos platform: a log, written to standard error.
 */
package kd.bos.logging;

import java.util.regex.Matcher;

public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message, Object... args) {
        String text = message;
        for (Object arg : args) {
            text = text.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
        }
        System.err.println("INFO " + name + " " + text);
    }

    public void info(String message, Throwable error) {
        System.err.println("INFO " + name + " " + message);
        error.printStackTrace();
    }
}
