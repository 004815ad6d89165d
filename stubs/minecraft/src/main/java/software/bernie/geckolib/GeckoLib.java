// Stand-in for GeckoLib 4.x's (1.20.1) software.bernie.geckolib.GeckoLib: the older entry point a mod calls to set GeckoLib up.
package software.bernie.geckolib;

public final class GeckoLib {
    public static void initialize() { GeckoLibClient.init(); }
}
