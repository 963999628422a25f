// Stand-in for Fabric (not served here): keeps the kits it is started with; reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized void with(Context context, Kit... started) {
        kits.addAll(Arrays.asList(started));
    }
}
