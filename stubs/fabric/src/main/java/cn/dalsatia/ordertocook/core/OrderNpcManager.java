// Stand-in for OrderToCook's OrderNpcManager: spawns a walk-in customer; registers the mod's coin item ordertocook:chef_coin_1.
package cn.dalsatia.ordertocook.core;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class OrderNpcManager {
    public static final class_1792 COIN = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("ordertocook", "chef_coin_1"), new class_1792(new class_1792.class_1793()));
    public static final class_1299<Customer> CUSTOMER = class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("ordertocook", "customer"), new class_1299<>(Customer::new, class_1311.field_17715, class_4048.method_18385(0.6F, 1.95F)));

    public static boolean spawnWalkIn(class_3218 world, class_2338 near, int variant) {
        Customer c = CUSTOMER.method_5883(world);
        c.method_5814(near.method_10263() + 6.5, near.method_10264(), near.method_10260() + 0.5);
        return world.method_8649(c);
    }

    public static class Customer extends class_1314 {
        public Customer(class_1299<? extends Customer> type, class_1937 world) { super(type, world); }
    }
}
