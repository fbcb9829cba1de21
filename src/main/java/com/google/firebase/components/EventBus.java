/*
 * Routes typed events to handlers that each run on an executor chosen when they subscribe, keeping
 * handlers in a per-type map guarded by the instance lock. Until drainPendingEvents is called,
 * publish only queues events. Draining switches the bus to direct delivery and republishes the
 * queue in arrival order. Subscribe and unsubscribe change the map under the lock, while publish
 * walks a type's concurrent handler map outside it.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Publisher, Subscriber {
    /**
     * Keyed by exact event type, so a handler registered for a supertype is not found by the
     * getType() lookup for a subtype event.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers = new HashMap<>();
    private final Executor executor;
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    EventBus(Executor executor) {
        this.executor = executor;
    }

    private synchronized Set<Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = this.subscribers.get(event.getType());
        if (handlers == null) {
            return Collections.emptySet();
        }
        // Returns the live entry view of the concurrent map, so iteration in publish does not
        // throw if another thread subscribes or unsubscribes meanwhile.
        return handlers.entrySet();
    }

    private static void dispatch(Entry<EventHandler<Object>, Executor> subscriber, Event<?> event) {
        ((EventHandler) subscriber.getKey()).handle(event);
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // The check and the enqueue share the lock with drainPendingEvents, so an event is
            // either queued before the swap or delivered directly after it.
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Entry<EventHandler<Object>, Executor> subscriber : getSubscribers(event)) {
            // Each handler runs on its own executor; with two handlers for a type, two separate
            // tasks are submitted.
            subscriber.getValue().execute(() -> dispatch(subscriber, event));
        }
    }

    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.executor, handler);
    }

    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.subscribers.containsKey(type)) {
            this.subscribers.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.subscribers.get(type)).put(handler, executor);
    }

    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        // Drops the handler for this type only; the same handler stays on any other type.
        if (this.subscribers.containsKey(type)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.subscribers.get(type);
            handlers.remove(handler);
            if (handlers.isEmpty()) {
                this.subscribers.remove(type);
            }
        }
    }

    final void drainPendingEvents() {
        Queue<Event<?>> pending;
        synchronized (this) {
            if (this.pendingEvents != null) {
                pending = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                pending = null;
            }
        }
        if (pending != null) {
            for (Event<?> event : pending) {
                publish(event);
            }
        }
    }
}
