/*
 * Base for ad controllers; onDismissed is a no-op hook that subclasses override.
 */
package tv.syravia.usa.ads.base;

public abstract class AdControllerBase {
    protected void onDismissed() { }
}
