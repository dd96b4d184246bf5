// Stand-in for the missing core of the bundled com.obsalio SDK: result of Obsalio.registerProviderComponent.
package com.obsalio.callbacks;

public interface NMProviderRegistrationCallback {

    void onSuccess();

    /** The component replaced one that was registered before. */
    void onSuccessBySwitch();

    void onFailure(String message);
}
