// Stand-in for Fabric's Kit type (Fabric is not served here): a component that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
