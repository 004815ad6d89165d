// Stand-in for GeckoLib 4.x's software.bernie.geckolib.core.object.DataTicket: a typed key for render data (the newer DataTicket implements it).
package software.bernie.geckolib.core.object;

public interface DataTicket<D> {
}
