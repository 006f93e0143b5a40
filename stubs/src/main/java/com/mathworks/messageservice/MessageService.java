package com.mathworks.messageservice;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the UI's publish/subscribe message service, in this process. A JSON object published
 * on a channel, by Java code or by the UI's side, reaches every subscriber of that channel as a
 * Message whose data is the Map of its members.
 */
public class MessageService {
    private final Map<String, List<Subscriber>> channels = new ConcurrentHashMap<String, List<Subscriber>>();

    MessageService() {
    }

    public void subscribe(final String channel, final Subscriber subscriber) {
        channels.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<Subscriber>()).add(subscriber);
    }

    public void unsubscribe(final String channel, final Subscriber subscriber) {
        final List<Subscriber> subscribers = channels.get(channel);
        if (subscribers != null) {
            subscribers.remove(subscriber);
        }
    }

    public void publish(final String channel, final String json) {
        final Map<?, ?> data = new Gson().fromJson(json, Map.class);
        final Message message = () -> data;
        for (Subscriber subscriber : channels.getOrDefault(channel, new ArrayList<Subscriber>())) {
            subscriber.handle(message);
        }
    }
}
