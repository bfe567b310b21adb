package com.soldabex.safe.common.event;

/** Where an event's handlers run: on the main thread, or on the event bus's background thread. */
public enum EventMode {
    MainThread,
    BackgroundThread
}
