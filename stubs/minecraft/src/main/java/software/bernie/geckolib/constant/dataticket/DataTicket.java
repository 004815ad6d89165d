// Stand-in for GeckoLib's software.bernie.geckolib.constant.dataticket.DataTicket: a typed key for render data.
package software.bernie.geckolib.constant.dataticket;

public record DataTicket<D>(String id, Class<? extends D> objectType) implements software.bernie.geckolib.core.object.DataTicket<D> {}
