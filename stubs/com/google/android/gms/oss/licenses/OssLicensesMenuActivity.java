// Stand-in for com.google.android.gms:play-services-oss-licenses (OssLicensesMenuActivity), which no registry
// serves. The real screen lists the licences that its Gradle plugin gathers at build time; this build has no
// such list, so the screen shows only its title.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;

public class OssLicensesMenuActivity extends Activity {

    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
    }
}
