// Stand-in for the Instant Apps API: entry point for the package manager client.
package com.google.android.gms.instantapps;

import android.content.Context;

public class InstantApps {
    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat(context);
    }
}
