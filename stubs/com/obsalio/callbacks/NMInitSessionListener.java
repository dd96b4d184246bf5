// Stand-in for the missing core of the bundled com.obsalio SDK: result of Obsalio.init.
package com.obsalio.callbacks;

public interface NMInitSessionListener {

    void onSuccess();

    void onFailure(String error);
}
