// Stand-in for the AdinCube SDK: interstitial callbacks (loaded, error, shown, clicked, hidden).
package com.adincube.sdk;

public abstract class c_2 {
    public abstract void a();

    public abstract void a(String error);

    public abstract void b();

    public abstract void c();

    public abstract void d();
}
