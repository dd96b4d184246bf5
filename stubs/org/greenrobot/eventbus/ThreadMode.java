// Stand-in for org.greenrobot:eventbus (ThreadMode), which no registry serves here; only MAIN is used.
package org.greenrobot.eventbus;

public enum ThreadMode {
    MAIN
}
