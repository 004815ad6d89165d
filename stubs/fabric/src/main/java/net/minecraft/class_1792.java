// Stand-in for Minecraft's Item (class_1792): settings plus the use/finish-using hooks items override.
package net.minecraft;

public class class_1792 implements class_1935 {
    public final int maxCount;

    public class_1792(class_1793 settings) { maxCount = settings.maxCount; }
    public class_1792 method_8389() { return this; }
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return stack; }
    public int method_7881(class_1799 stack, class_1309 user) { return 0; }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; }
    public class_3414 method_21831() { return class_3417.field_20613; }
    public class_3414 method_21830() { return class_3417.field_20614; }
    /**
     * Always passes with the held stack, whereas Minecraft's Item starts eating when the stack is
     * food.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1271.method_22430(user.method_5998(hand)); }
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int max) { maxCount = max; return this; }
    }
}
