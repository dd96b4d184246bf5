/*
 * Describes one UI action as a mutable bean: callers fill the action type, item ID, page and value
 * through setters and read back the item ID and value, while Gson maps each field to a short JSON
 * key.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

class ObsalioEventUIAction extends ObsalioEvent {

    private static final String EVENT_CODE = "n:ua";

    @SerializedName("ed")
    private Integer actionType;

    @SerializedName("ea")
    private String itemId;

    @SerializedName("ee")
    private String page;

    @SerializedName("eb")
    private String value;

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }

    public String getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Takes a primitive int, so once set the boxed field is never null.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
