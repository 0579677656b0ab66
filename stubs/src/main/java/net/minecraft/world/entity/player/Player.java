// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge IPlayerExtension and tick events: a player with inventory, abilities,
// game profile, open container menu, item dropping, equipment backed by the inventory, dig speed and attack.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    /**
     * Reads the instabuild flag; in Minecraft this method is abstract, and its subclasses report
     * whether the game mode is creative.
     */
    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        inventory.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
            case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
            case ANIMAL_ARMOR -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> {
                if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
                else inventory.offhand.set(0, stack);
            }
            case HUMANOID_ARMOR -> inventory.armor.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> { }
        }
    }

    /** NeoForge: how fast the player breaks {@code state}: the held item's speed, then PlayerEvent.BreakSpeed. */
    public float getDigSpeed(BlockState state, @Nullable BlockPos pos) {
        // The held item's speed goes to the event unchanged; NeoForge first applies mining
        // efficiency, haste, mining fatigue and the underwater and airborne slowdowns.
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, getMainHandItem().getDestroySpeed(state), pos));
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    /** A melee hit with the attack damage attribute. */
    public void attack(Entity target) {
        // Only this plain hit happens; Minecraft also scales damage by attack charge and adds
        // criticals, sweeps, knockback and enchantment effects, and NeoForge posts
        // AttackEntityEvent first.
        if (target instanceof LivingEntity living) {
            living.hurt(new DamageSource(Holder.direct(new DamageType("player", 0.1F)), this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** NeoForge IPlayerExtension: open a menu whose client side is built from the written extra data. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return openMenu(provider);
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        // Unlike Minecraft, the dropped entity gets no throw velocity, no 40-tick pickup delay and
        // no thrower, and it appears 1.32 above the feet rather than 0.3 below the eyes.
        if (stack.isEmpty() || level().isClientSide) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.32, getZ(), stack);
        if (captureDrops() != null) captureDrops().add(item);
        else level().addFreshEntity(item);
        return item;
    }

    @Override
    protected void dropEquipment() {
        // Minecraft skips this when the keepInventory game rule is on and first destroys items
        // with Curse of Vanishing.
        inventory.dropAll();
    }
}
