// Stand-in for Minecraft's MinecraftClient (class_310): the one client of this JVM: world, local player, options, HUD, renderers; its packets go to its server connection.
package net.minecraft;

import java.util.function.Consumer;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_636 field_1761;
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public Consumer<byte[]> toServer = b -> { };
    private final class_1041 window = new class_1041();
    private final class_898 dispatcher = new class_898();
    private final class_918 itemRenderer = new class_918();
    private final class_776 blockRenderer = new class_776();
    private final class_3300 resources = new class_3300();
    private final class_5599 models = new class_5599();

    public class_310() { instance = this; }
    public static class_310 method_1551() { return instance; }
    public class_1041 method_22683() { return window; }
    public class_898 method_1561() { return dispatcher; }
    public class_918 method_1480() { return itemRenderer; }
    public class_776 method_1541() { return blockRenderer; }
    public class_3300 method_1478() { return resources; }
    public class_5599 method_31974() { return models; }
    /**
     * Runs the task at once on any thread; Minecraft queues it for the render thread when called
     * from another thread.
     */
    public void execute(Runnable task) { task.run(); }
}
