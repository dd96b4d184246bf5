/*
 * Carries the data recorded when a screen closes: the page and its predecessor, their view lists,
 * time on the page, an inputs string and an exit flag. Values are set once in the constructor and
 * serialized by Gson under short JSON keys, while eventCode supplies the type code to the
 * ObsalioEvent base.
 */
package com.obsalio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ObsalioEventScreenClose extends ObsalioEvent {

    private static final String EVENT_CODE = "n:scc";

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

    @Expose
    @SerializedName("el")
    private final Double timeInPage;

    @Expose
    @SerializedName("ea")
    private final String inputs;

    @Expose
    @SerializedName("fg")
    private final Boolean exitFlag;


    /**
     * Stores each argument as given, null included, and keeps the passed list references rather
     * than copies, with no checks.
     */
    ObsalioEventScreenClose(final String pageId,
                            final String prevPageId,
                            final List<String> viewList,
                            final List<String> prevViewList,
                            final Double timeInPage,
                            final String inputs,
                            final Boolean exitFlag) {

        this.pageId = pageId;
        this.prevPageId = prevPageId;
        this.viewList = viewList;
        this.prevViewList = prevViewList;
        this.timeInPage = timeInPage;
        this.inputs = inputs;
        this.exitFlag = exitFlag;
    }

    @Override
    protected String eventCode() {
        // Constant per subclass, so every instance reports the same code.
        return EVENT_CODE;
    }
}
