// Stand-in for the missing core of the bundled com.obsalio SDK: one button of a push (see ObsalioPushObject).
package com.obsalio;

import com.google.gson.JsonObject;

public class ObsalioInteractiveAction {

    private String id;
    private String actionTitle;
    private String actionIconName;
    private JsonObject customJson;

    public String getId() {
        return id;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getActionIconName() {
        return actionIconName;
    }

    public JsonObject getCustomJson() {
        return customJson;
    }
}
