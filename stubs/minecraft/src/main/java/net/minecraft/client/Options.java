// Stand-in for Minecraft's net.minecraft.client.Options: key bindings, camera type, hidden GUI.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.server.MinecraftServer;

public class Options {
    public final KeyMapping keyUp = key("key.forward", 87), keyLeft = key("key.left", 65), keyDown = key("key.back", 83), keyRight = key("key.right", 68),
            keyJump = key("key.jump", 32), keyShift = key("key.sneak", 340), keySprint = key("key.sprint", 341),
            keyAttack = key("key.attack", 0), keyUse = key("key.use", 1), keyPickItem = key("key.pickItem", 2);
    public final KeyMapping f_92085_ = keyUp, f_92086_ = keyLeft, f_92087_ = keyDown, f_92088_ = keyRight, f_92089_ = keyJump, f_92091_ = keySprint, f_92096_ = keyAttack, f_92095_ = keyUse, f_92097_ = keyPickItem;
    public boolean hideGui, f_92062_;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private static KeyMapping key(String name, int code) { return new KeyMapping(name, InputConstants.Type.KEYSYM, code, "key.categories.gameplay"); }
    public KeyMapping[] keyMappings() { return new KeyMapping[] {keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyAttack, keyUse, keyPickItem}; }
    public CameraType getCameraType() { return cameraType; }
    /**
     * This stub also reports each change through MinecraftServer.OUT, while the real Options only
     * stores the new camera type.
     */
    public void setCameraType(CameraType type) { MinecraftServer.OUT.accept("client camera: " + cameraType + " -> " + type); cameraType = type; }
    public CameraType m_92176_() { return getCameraType(); }
    public void m_92157_(CameraType a0) { setCameraType(a0); }
}
