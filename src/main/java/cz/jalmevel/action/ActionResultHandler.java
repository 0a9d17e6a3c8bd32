/*
 * Builder for error-handling rules, filled through chained calls that return the same instance. It
 * keeps a set of error names the caller handles itself and a map from error name to a replacement
 * message.
 */
package cz.jalmevel.action;

import cz.jalmevel.BaseApp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Describes how action result errors are handled
 */
public class ActionResultHandler implements Serializable {
    public HashSet<String> letToHandle = new HashSet<String>();
    public HashMap<String, String> replaceMessage = new HashMap<String, String>();

    public static ActionResultHandler create() {
        return new ActionResultHandler();
    }

    public ActionResultHandler letMeHandle(String... errors) {
        // A null varargs array is ignored, and the set collapses duplicate names.
        if (errors != null) {
            for (String e : errors) {
                letToHandle.add(e);
            }
            return this;
        } else {
            return this;
        }

    }

    public ActionResultHandler replaceMessage(String error, String replace) {
        // A later call for the same error overwrites the earlier replacement.
        replaceMessage.put(error, replace);
        return this;
    }

    public ActionResultHandler replaceMessage(String error, int stringId) {
        // The resource is read at once through the application context, so the stored text is
        // fixed when this is called.
        return replaceMessage(error, BaseApp.getContext().getString(stringId));
    }
}
