// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: name, game mode, food, inventory, stats.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    protected GameType gameType = GameType.SURVIVAL;
    private FoodData foodData = new FoodData();
    private Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final Map<Stat<?>, Integer> stats = new LinkedHashMap<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
    public boolean isCreative() { return gameType == GameType.CREATIVE; }
    public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
    public GameType gameMode() { return gameType; }
    public void displayClientMessage(Component message, boolean actionBar) {}
    public FoodData getFoodData() { return foodData; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    @Override public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : super.getItemInHand(hand); }
    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack); else super.setItemInHand(hand, stack);
    }
    protected void copyState(Player from, boolean keepEverything) {
        // Unlike Minecraft, which keeps items on a plain respawn only under the keepInventory rule
        // or for spectators, this always keeps them, sharing the same Inventory object instead of
        // copying its slots.
        inventory = from.inventory;
        if (!keepEverything) return;
        gameType = from.gameType; abilities.f_35937_ = abilities.instabuild = from.abilities.instabuild; foodData = from.foodData; setHealth(from.getHealth());
        moveTo(from.getX(), from.getY(), from.getZ(), from.getYRot(), from.getXRot());
        getActiveEffectsMap().putAll(from.getActiveEffectsMap());
    }
    @Override public Component getName() { return Component.literal(name); }
    @Override public String toString() { return name; }
    public void m_36246_(Stat<?> a0) { awardStat(a0); }
    public void m_5661_(Component a0, boolean a1) { displayClientMessage(a0, a1); }
    public Abilities m_150110_() { return getAbilities(); }
    public FoodData m_36324_() { return getFoodData(); }
    public Inventory m_150109_() { return getInventory(); }
    public boolean m_7500_() { return isCreative(); }
}
