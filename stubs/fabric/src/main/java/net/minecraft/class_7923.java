// Stand-in for Minecraft's Registries (class_7923): the built-in registries, bootstrapped with the vanilla content the host uses.
package net.minecraft;

public final class class_7923 {
    public static final class_2370<class_1291> field_41174 = new class_2370<>("mob_effect", null);
    public static final class_2370<class_2248> field_41175 = new class_2370<>("block", "air");
    public static final class_2370<class_1299<?>> field_41177 = new class_2370<>("entity_type", "pig");
    public static final class_2370<class_1792> field_41178 = new class_2370<>("item", "air");

    static {
        try {
            for (String c : new String[] {"class_1802", "class_2246", "class_1299"}) Class.forName("net.minecraft." + c);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
