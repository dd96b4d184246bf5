// Stand-in for com.adjust.sdk:adjust-android (AdjustEvent), which no registry serves. Holds the event token only.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
