/*
 * Gathers usage values in memory by key text and posts them as one JSON object. Adds and the
 * snapshot taken for sending share one lock, so values written by background collection tasks are
 * not lost or seen half-written.
 */
package com.mathworks.install.udc;

import com.google.gson.Gson;
import com.google.inject.Singleton;
import com.mathworks.mlwebservices.WSEndPoints;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the values of one session by key text.
 */
@Singleton
public class UsageDataCollectorImpl implements UsageDataCollector {

    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    @Override
    public synchronized void addData(final UsageDataCollectorKey key, final Object value) {
        // A key text that is already present keeps its place in the map but takes the new value.
        data.put(key.getKeyText(), value);
    }

    private synchronized Map<String, Object> getData() {
        // A copy is made under the lock, so JSON conversion runs outside it while other threads
        // keep adding.
        return new LinkedHashMap<String, Object>(data);
    }

    @Override
    public void ping() throws IOException {
        @SuppressWarnings("deprecation")
        final String endPoint = WSEndPoints.getUsageDataWSEndPoint();
        // Checked before any connection is opened, so a missing endpoint fails at once with an
        // IOException.
        if (endPoint == null || endPoint.isEmpty()) {
            throw new IOException("No usage data service is set");
        }
        final byte[] body = new Gson().toJson(getData()).getBytes(StandardCharsets.UTF_8);
        final HttpURLConnection connection = (HttpURLConnection) new URL(endPoint).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            final int status = connection.getResponseCode();
            // Any code outside 2xx fails: 204/100 is 2 and passes, 302 gives 3 and fails, and -1
            // for an invalid reply gives 0 and fails.
            if (status / 100 != 2) {
                throw new IOException("Usage data service answered " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
