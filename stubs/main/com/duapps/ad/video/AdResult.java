// Stand-in for the DU video SDK's playback result (the SDK is not part of this build).
package com.duapps.ad.video;

public class AdResult {
}
