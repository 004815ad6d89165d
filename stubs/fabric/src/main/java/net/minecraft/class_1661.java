// Stand-in for Minecraft's PlayerInventory (class_1661): the stacks a player carries besides the hand.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    public final List<class_1799> main = new ArrayList<>();

    /**
     * There is no slot limit here, so unlike Minecraft's inventory this never fills.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (class_1799 s : main)
            if (s.method_7909() == stack.method_7909() && s.method_7947() + stack.method_7947() <= stack.method_7909().maxCount) {
                s.method_7933(stack.method_7947());
                stack.method_7934(stack.method_7947());
                return true;
            }
        main.add(stack);
        return true;
    }
}
