// Stand-in for the missing core of the bundled com.obsalio SDK: the notification text of a push (see
// ObsalioPushObject).
package com.obsalio;

public class ObsalioPushStyle {

    private String contentTitle;
    private String contentText;

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }
}
