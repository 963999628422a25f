// Stand-in for Fabric (not served here): accepts the kits it is started with; reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... started) {
    }
}
