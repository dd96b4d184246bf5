/*
 * Carries the data recorded when a screen opens: the current and previous page IDs and their view
 * lists. They are set once in the constructor and serialized by Gson under the same short keys the
 * close event uses for those four fields.
 */
package com.obsalio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ObsalioEventScreenOpen extends ObsalioEvent {

    private static final String EVENT_CODE = "n:sco";

    @Expose
    @SerializedName("ee")
    private final String pageId;

    @Expose
    @SerializedName("ef")
    private final String prevPageId;

    @Expose
    @SerializedName("eg")
    private final List<String> viewList;

    @Expose
    @SerializedName("eh")
    private final List<String> prevViewList;


    ObsalioEventScreenOpen(final String pageId,
                           final String prevPageId,
                           final List<String> viewList,
                           final List<String> prevViewList) {

        this.pageId = pageId;
        this.prevPageId = prevPageId;
        this.viewList = viewList;
        this.prevViewList = prevViewList;
    }

    @Override
    protected String eventCode() {
        // Differs from the close event's code, which tells the two events apart.
        return EVENT_CODE;
    }
}
