// Stand-in for Minecraft's ItemGroups (class_7706): the food-and-drink tab key.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41061 = class_5321.method_29179(class_5321.method_29180(class_2960.method_60656("creative_mode_tab")), class_2960.method_60656("food_and_drinks"));
}
