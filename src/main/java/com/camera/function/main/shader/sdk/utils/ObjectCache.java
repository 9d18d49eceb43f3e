/*
 * A bounded pool: subclasses supply create, and the synchronized obtain and recycle let threads
 * share one instance.
 */
package com.camera.function.main.shader.sdk.utils;

import java.util.ArrayDeque;

/**
 * A pool of at most capacity reusable objects; obtain makes a new one when the pool is empty.
 */
public abstract class ObjectCache<T> {
    private final ArrayDeque<T> pool;
    private final int capacity;

    public ObjectCache(int capacity) {
        this.capacity = capacity;
        pool = new ArrayDeque<>(capacity);
    }

    public abstract T create();

    public synchronized T obtain() {
        T item = pool.poll();
        return item != null ? item : create();
    }

    public synchronized void recycle(T item) {
        // Null items and items past capacity are dropped. Both push and poll use the head, so the
        // item recycled last is handed out first.
        if (item != null && pool.size() < capacity) {
            pool.push(item);
        }
    }
}
