// Stand-in for OrderToCook's cn.dalsatia.ordertocook.core.OrderNpcManager: spawns a walk-in customer near a position.
package cn.dalsatia.ordertocook.core;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class OrderNpcManager {
    public static final EntityType<Customer> CUSTOMER = new EntityType<>("ordertocook:customer", Customer::new, 0.6F, 1.95F);
    public static boolean spawnWalkIn(ServerLevel level, BlockPos pos, int arg) {
        Customer c = CUSTOMER.create(level);
        c.setPos(pos.getX() + 0.5 + level.random.nextInt(5) - 2, pos.getY(), pos.getZ() + 3.5);
        return level.addFreshEntity(c);
    }
    public static class Customer extends PathfinderMob {
        public Customer(EntityType<? extends Customer> type, Level level) { super(type, level); }
    }
}
