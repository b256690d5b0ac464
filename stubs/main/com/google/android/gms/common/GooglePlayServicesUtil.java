// Stand-in for Google Play services' availability check (Play services are not part of this
// build): it always reports SUCCESS, so the game sets up its billing helper, whose stand-in answers
// every purchase unpaid.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
