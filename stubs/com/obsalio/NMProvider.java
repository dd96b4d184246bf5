// Stand-in for the missing core of the bundled com.obsalio SDK: a push provider module (FCM, HMS) that
// ObsalioConfiguration.Builder.addProvider takes; Obsalio.init lets each one register its component.
package com.obsalio;

import android.content.Context;

public interface NMProvider {

    void register(Context context);
}
