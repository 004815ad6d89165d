// Stand-in for GeckoLib's software.bernie.geckolib.GeckoLibClient: client-side GeckoLib setup.
package software.bernie.geckolib;

public final class GeckoLibClient {
    public static boolean initialized;
    public static void init() { initialized = true; }
}
