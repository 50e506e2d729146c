/*
 * Static calls that go straight to EventBus.getDefault(), so every caller shares one default bus.
 * A subscriber must register before a post to receive it, and unregister to stop delivery.
 */
package com.priratec.musikagratis.ui.adapters;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus. Subscribers receive events in their onEvent and onEventMainThread methods.
 */
public class BusAdapter {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
