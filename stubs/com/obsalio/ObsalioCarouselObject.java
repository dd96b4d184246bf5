// Stand-in for the missing core of the bundled com.obsalio SDK: one item of a carousel push. The app only
// receives it in NMPushActionCallbacks.onCarouselObjectSelected; the stand-in builds no carousel pushes.
package com.obsalio;

public class ObsalioCarouselObject {
}
