// Stands in for the outside repository client library (com.seldevia.fc): the checked client exception.
package com.seldevia.fc.common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DfException extends Exception implements IDfException {
    private static final List<ResourceBundle> BUNDLES = new ArrayList<ResourceBundle>();
    private String messageId;
    private Object[] args;
    private String message;

    public DfException() {
    }

    public DfException(String message) {
        this(message, (Object[]) null, null);
    }

    public DfException(Throwable cause) {
        this(cause == null ? null : cause.toString(), (Object[]) null, cause);
    }

    /** A numbered message. */
    public DfException(int code, String message) {
        this(String.valueOf(code), (Object[]) null, null);
        this.message = message;
    }

    public DfException(String message, Throwable cause) {
        this(message, (Object[]) null, cause);
    }

    public DfException(String messageId, Object[] args) {
        this(messageId, args, null);
    }

    /** A message id (or pattern) with {0}.. arguments, resolved against the registered bundles. */
    public DfException(String messageId, Object[] args, Throwable cause) {
        super(cause);
        this.messageId = messageId;
        this.args = args;
    }

    /** A numbered message of a bundle with up to three arguments. */
    public DfException(ResourceBundle bundle, int resId, String arg1, String arg2, String arg3) {
        this.messageId = String.valueOf(resId);
        this.args = new Object[]{arg1, arg2, arg3};
        String text = lookup(bundle, messageId);
        if (text != null)
            this.message = format(text, args).replace("%1", String.valueOf(arg1)).replace("%2", String.valueOf(arg2))
                .replace("%3", String.valueOf(arg3));
    }

    public static synchronized void registerResourceBundle(ResourceBundle bundle) {
        if (bundle != null)
            BUNDLES.add(bundle);
    }

    private static String lookup(ResourceBundle bundle, String key) {
        try {
            return bundle == null || key == null ? null : bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    private static String format(String text, Object[] args) {
        if (args == null || args.length == 0)
            return text;
        try {
            return MessageFormat.format(text.replace("'", "''"), args);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        if (message != null)
            return message;
        String text = null;
        synchronized (DfException.class) {
            for (ResourceBundle b : BUNDLES)
                if (text == null)
                    text = lookup(b, messageId);
        }
        if (text == null) {
            text = messageId;
            if (text != null && text.indexOf('{') < 0 && args != null && args.length > 0) {
                StringBuilder sb = new StringBuilder(text);
                for (Object a : args)
                    sb.append(' ').append(a);
                return sb.toString();
            }
        }
        return text == null ? null : format(text, args);
    }
}
