// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge hooks (damage/death/drops events): a living entity with health, attributes
// (from DefaultAttributes), equipment whose item attribute modifiers apply while worn, hurt/die and death loot.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        setHealth(getMaxHealth());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Only five attributes here; Minecraft's list also includes others such as scale, gravity
        // and step height.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) detectEquipmentUpdates();
    }

    /** Swaps the attribute modifiers of equipment that changed since the last tick, as vanilla does. */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack previous = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            // No LivingEquipmentChangeEvent is posted for a changed slot here, unlike NeoForge.
            if (ItemStack.matches(previous, current)) continue;
            if (!previous.isEmpty()) {
                previous.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = attributes.getInstance(attribute);
                    if (instance != null) instance.removeModifier(modifier);
                });
            }
            if (!current.isEmpty()) {
                current.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = attributes.getInstance(attribute);
                    if (instance != null) {
                        instance.removeModifier(modifier.id());
                        instance.addTransientModifier(modifier);
                    }
                });
            }
            lastEquipment.put(slot, current.copy());
        }
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only removal makes an entity immune here; Minecraft also checks the invulnerable flag,
        // creative players, and fire and fall immunity.
        return isRemoved();
    }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        // No armor, absorption or hurt cooldown here: the amount left by LivingIncomingDamageEvent
        // comes straight off health.
        setHealth(getHealth() - event.getAmount());
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    /** NeoForge: drops are captured, offered to LivingDropsEvent, then added to the level unless it is canceled. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Only dropEquipment, empty by default, adds drops here; Minecraft also rolls the loot
        // table and custom death loot, and this stub always passes false as the recently-hit flag.
        captureDrops(new ArrayList<>());
        dropEquipment();
        Collection<ItemEntity> drops = captureDrops(null);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, false)).isCanceled()) {
            drops.forEach(level::addFreshEntity);
        }
    }

    protected void dropEquipment() {
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("Health", getHealth());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth((float) tag.getDouble("Health"));
    }
}
