// Stands in for the outside repository client library (com.seldevia.fc): logging, handed on to log4j 1.2.
package com.seldevia.fc.common;

import org.apache.log4j.Logger;

import java.text.MessageFormat;

public final class DfLogger {
    private static final ThreadLocal<String> CONTEXT = new ThreadLocal<String>();

    private DfLogger() {
    }

    private static Logger logger(Object source) {
        if (source == null)
            return Logger.getRootLogger();
        if (source instanceof Class)
            return Logger.getLogger((Class<?>) source);
        if (source instanceof String)
            return Logger.getLogger((String) source);
        return Logger.getLogger(source.getClass());
    }

    private static String text(String message, Object[] params) {
        String ctx = CONTEXT.get();
        String m = message;
        if (message != null && params != null && params.length > 0) {
            try {
                m = MessageFormat.format(message.replace("'", "''"), params);
            } catch (IllegalArgumentException e) {
                m = message;
            }
        }
        return ctx == null ? m : "[" + ctx + "] " + m;
    }

    public static void debug(Object source, String message, Object[] params, Throwable t) {
        Logger l = logger(source);
        if (l.isDebugEnabled())
            l.debug(text(message, params), t);
    }

    public static void info(Object source, String message, Object[] params, Throwable t) {
        Logger l = logger(source);
        if (l.isInfoEnabled())
            l.info(text(message, params), t);
    }

    public static void warn(Object source, String message, Object[] params, Throwable t) {
        logger(source).warn(text(message, params), t);
    }

    public static void error(Object source, String message, Object[] params, Throwable t) {
        logger(source).error(text(message, params), t);
    }

    public static void fatal(Object source, String message, Object[] params, Throwable t) {
        logger(source).fatal(text(message, params), t);
    }

    public static boolean isDebugEnabled(Object source) {
        return logger(source).isDebugEnabled();
    }

    public static boolean isInfoEnabled(Object source) {
        return logger(source).isInfoEnabled();
    }

    public static void setClientContext(String context) {
        if (context == null)
            CONTEXT.remove();
        else
            CONTEXT.set(context);
    }
}
