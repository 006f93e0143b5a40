package com.mathworks.install.udc;

import com.google.gson.Gson;
import com.google.inject.Singleton;
import com.mathworks.mlwebservices.WSEndPoints;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the values of one session by key text. A map value (the product and panel records) is
 * added to the list kept under its key.
 */
@Singleton
public class UsageDataCollectorImpl implements UsageDataCollector {

    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void addData(final UsageDataCollectorKey key, final Object value) {
        if (value instanceof Map) {
            final Map<String, Object> record = new LinkedHashMap<String, Object>();
            for (Map.Entry<UsageDataCollectorKey, Object> entry : ((Map<UsageDataCollectorKey, Object>) value).entrySet()) {
                record.put(entry.getKey().getKeyText(), entry.getValue());
            }
            Object records = data.get(key.getKeyText());
            if (!(records instanceof List)) {
                records = new ArrayList<Object>();
                data.put(key.getKeyText(), records);
            }
            ((List<Object>) records).add(record);
        } else {
            data.put(key.getKeyText(), value);
        }
    }

    private synchronized Map<String, Object> getData() {
        return new LinkedHashMap<String, Object>(data);
    }

    @Override
    public void ping() throws IOException {
        @SuppressWarnings("deprecation")
        final String endPoint = WSEndPoints.getUsageDataWSEndPoint();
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
            if (status / 100 != 2) {
                throw new IOException("Usage data service answered " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
