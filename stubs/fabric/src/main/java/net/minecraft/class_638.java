// Stand-in for Minecraft's ClientWorld (class_638): the client's copy of the world: time and the players it sees.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public boolean method_8608() { return true; }
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_742 p) players.add(p);
        return players;
    }
}
