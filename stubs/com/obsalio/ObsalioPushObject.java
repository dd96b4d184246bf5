// Stand-in for the missing core of the bundled com.obsalio SDK: a push as the SDK hands it to the app.
// The stand-in reads it from the "_nm" entry of the push data, a JSON object with these keys:
//   {"pushId": "...", "pushInstanceId": "123", "customJson": {...},
//    "interactiveActions": [{"id": "...", "actionTitle": "...", "actionIconName": "...", "customJson": {...}}],
//    "pushStyle": {"contentTitle": "...", "contentText": "..."}}
package com.obsalio;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ObsalioPushObject {

    private String pushId;
    private String pushInstanceId;
    private JsonObject customJson = new JsonObject();
    private List<ObsalioInteractiveAction> interactiveActions = new ArrayList<>();
    private ObsalioPushStyle pushStyle = new ObsalioPushStyle();
    private String actionId;

    public String getPushId() {
        return pushId;
    }

    public String getPushInstanceId() {
        return pushInstanceId;
    }

    public JsonObject getCustomJson() {
        return customJson;
    }

    public void setCustomJson(JsonObject customJson) {
        this.customJson = customJson;
    }

    public List<ObsalioInteractiveAction> getInteractiveActions() {
        return interactiveActions;
    }

    public ObsalioPushStyle getPushStyle() {
        return pushStyle;
    }

    /** The id of the interactive action (button) the user clicked. */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
