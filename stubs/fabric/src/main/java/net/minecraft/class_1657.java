// Stand-in for Minecraft's PlayerEntity (class_1657): name, game mode, inventory, hunger, stats, messages.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public abstract class class_1657 extends class_1309 {
    public final String name;
    public String gameMode = "survival";
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    public final Map<String, Integer> stats = new TreeMap<>();

    protected class_1657(class_1937 world, String name) { super(class_1299.field_6097, world); this.name = name; }
    public boolean method_7337() { return "creative".equals(gameMode); }
    @Override public boolean method_7325() { return "spectator".equals(gameMode); }
    public void method_7353(class_2561 message, boolean overlay) { }
    public class_1702 method_7344() { return hunger; }
    public class_1661 method_31548() { return inventory; }
    public void method_7259(class_3445<?> stat) { stats.merge(stat.name(), 1, Integer::sum); }
    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }
    @Override public double method_23320() { return y + 1.62; }
    @Override public String describe() { return name + " " + super.describe(); }
    /**
     * Blocks all damage in creative and spectator; Minecraft still lets sources that bypass
     * invulnerability, like the void, through.
     */
    @Override protected boolean invulnerableTo(class_1282 source) { return method_7337() || method_7325(); }
}
