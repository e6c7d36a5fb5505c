// Stand-in for the Fabric SDK: a kit.
package io.fabric.sdk.android;

public abstract class Kit {}
