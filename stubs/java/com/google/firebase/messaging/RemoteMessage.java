// Plain stand-in for com.google.firebase.messaging.RemoteMessage, because Firebase is not served
// by any registry we can reach and the push service that sends messages can't be had.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A pushed message reduced to its data payload (string keys to string values). Built with the
 * public constructor, for example by a test that delivers a message to the service.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * Copies the given payload; null gives an empty one.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
