package com.lansadex.wuerth_crm_china.model;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: the default EventBus, on which the other screens post.
 */
public class GlobalBus {

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
