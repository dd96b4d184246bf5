// Stand-in for the missing core of the bundled com.obsalio SDK: the base of every analytics event sent with
// Obsalio.sendEvent. A subclass names its event code and carries its fields (serialized with Gson).
package com.obsalio;

public abstract class ObsalioEvent {

    protected abstract String eventCode();
}
