package cn.draberex.baseblock.logger;

import android.util.Log;

/**
 * Logs through android.util.Log under one tag, with the thread and the calling methods; a
 * message with arguments is formatted with String.format, and a trailing Throwable argument is
 * logged with its stack trace.
 */
public final class Logger {

    private static String tag = "Logger";
    private static Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init() {
        return init(tag);
    }

    public static Settings init(String tag) {
        Logger.tag = tag;
        settings = new Settings();
        return settings;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static void log(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void d(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void i(String message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void e(Object message) {
        print(Log.ERROR, String.valueOf(message));
    }

    public static void e(String message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        print(Log.ERROR, message, append(args, throwable));
    }

    private static Object[] append(Object[] args, Object last) {
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = last;
        return all;
    }

    private static void print(int priority, String message, Object... args) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        Throwable throwable = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
        }
        StringBuilder text = new StringBuilder();
        if (settings.showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        appendCallers(text);
        text.append(format(message, args));
        if (throwable != null) {
            text.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, text.toString());
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (Exception e) {
            // Arguments that the message has no place for are joined to it.
            StringBuilder text = new StringBuilder(message);
            for (Object arg : args) {
                if (!(arg instanceof Throwable)) {
                    text.append(' ').append(arg);
                }
            }
            return text.toString();
        }
    }

    private static void appendCallers(StringBuilder text) {
        if (settings.methodCount <= 0) {
            return;
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int printed = 0;
        for (StackTraceElement element : trace) {
            if (element.getClassName().equals(Logger.class.getName())) {
                continue;
            }
            text.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
            if (++printed >= settings.methodCount) {
                break;
            }
        }
    }
}
