package com.elletia.pixelgo.minions.entity;

import com.elletia.pixelgo.minions.config.MinionConfig;
import com.elletia.pixelgo.minions.menu.MinionMenu;
import com.elletia.pixelgo.minions.minion.MinionBlocks;
import com.elletia.pixelgo.minions.minion.MinionFuel;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.minion.MinionUpgrades;
import com.elletia.pixelgo.minions.minion.SkyBlockRarity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * The minion body: an invulnerable, motionless, persistent entity. State is
 * server-authoritative and also advances across unloaded periods via {@link #runCatchUp()}.
 */
public class MinionEntity extends PathfinderMob implements MenuProvider {

    /**
     * Type, tier, fuel ticks, boost and state are synced to the client for display; the rest of
     * the state stays server-side.
     */
    private static final EntityDataAccessor<String> MINION_TYPE =
            SynchedEntityData.defineId(MinionEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Integer> MINION_TIER =
            SynchedEntityData.defineId(MinionEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> FUEL_TICKS =
            SynchedEntityData.defineId(MinionEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> FUEL_BOOST =
            SynchedEntityData.defineId(MinionEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.defineId(MinionEntity.class, EntityDataSerializers.INT);

    /**
     * This is the container size. Only the first getStorageSlots() slots are ever filled, counted
     * or checked.
     */
    public static final int MAX_STORAGE_SLOTS = 15;

    public static final int EQUIP_FUEL = 0;
    public static final int EQUIP_SHIPPING = 1;
    public static final int EQUIP_UPGRADE_1 = 2;
    public static final int EQUIP_UPGRADE_2 = 3;
    public static final int EQUIPMENT_SIZE = 4;

    public static final int STATE_WORKING = 0;
    public static final int STATE_STORAGE_FULL = 1;
    public static final int STATE_NO_SPACE = 2;

    /** Safety bound on the number of harvest steps a single catch-up may run. */
    private static final int MAX_CATCH_UP_STEPS = 250_000;

    private final SimpleContainer storage = new SimpleContainer(MAX_STORAGE_SLOTS);
    private final SimpleContainer equipment = new SimpleContainer(EQUIPMENT_SIZE);

    /**
     * Ticks elapsed toward the current action's cooldown.
     */
    private int actionTimer = 0;
    /** Actions completed since the last resource drop (for resource-every-N-actions). */
    private int actionCounter = 0;
    private int fuelTicksLeft = 0;
    private String litFuelId = "";

    /** Game/real timestamps used to catch up after a world unload. */
    private long lastGameTime = 0L;
    private long lastRealTime = 0L;
    private boolean pendingCatchUp = false;

    public MinionEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setNoAi(true);
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The entity stays a cobblestone tier 1 minion until its type and tier are set.
        builder.define(MINION_TYPE, "cobblestone");
        builder.define(MINION_TIER, 1);
        builder.define(FUEL_TICKS, 0);
        builder.define(FUEL_BOOST, 0.0F);
        builder.define(STATE, STATE_WORKING);
    }

    // ---------------------------------------------------------------- definition

    public void setMinionType(String typeId) {
        this.entityData.set(MINION_TYPE, typeId);
    }

    public String getMinionType() {
        return this.entityData.get(MINION_TYPE);
    }

    public MinionType definition() {
        return MinionTypes.byId(getMinionType());
    }

    public void setTier(int tier) {
        // Clamped to 1..maxTier of the current type, so the type must be set first. For example,
        // tier 14 on a type with maxTier 11 stores 11.
        int clamped = Math.max(1, Math.min(tier, definition().maxTier()));
        this.entityData.set(MINION_TIER, clamped);
    }

    public int getTier() {
        return this.entityData.get(MINION_TIER);
    }

    public Container getStorage() {
        return storage;
    }

    public Container getEquipment() {
        return equipment;
    }

    public int getStorageSlots() {
        return definition().storageSlotsAt(getTier());
    }

    public int getStoredItemCount() {
        int count = 0;
        for (int i = 0; i < getStorageSlots(); i++) {
            count += storage.getItem(i).getCount();
        }
        return count;
    }

    public int getFuelTicks() {
        return this.entityData.get(FUEL_TICKS);
    }

    public float getFuelBoost() {
        return this.entityData.get(FUEL_BOOST);
    }

    public int getMinionState() {
        return this.entityData.get(STATE);
    }

    private void setMinionState(int state) {
        if (getMinionState() != state) {
            this.entityData.set(STATE, state);
        }
    }

    public SkyBlockRarity rarity() {
        return SkyBlockRarity.forTier(getTier());
    }

    // ---------------------------------------------------------------- fuel

    /** Fuel item staged in the equipment slot (not necessarily lit yet), or null. */
    @Nullable
    public MinionFuel slotFuel() {
        return MinionFuel.of(equipment.getItem(EQUIP_FUEL));
    }

    /** The fuel currently producing output: a lit consumable or an infinite fuel, or null. */
    @Nullable
    public MinionFuel activeFuel() {
        if (!MinionConfig.fuelEnabled()) return null;
        MinionFuel inSlot = slotFuel();
        // An infinite fuel in the slot takes precedence over any lit consumable.
        if (inSlot != null && inSlot.infinite()) return inSlot;
        return fuelTicksLeft > 0 ? MinionFuel.byId(litFuelId) : null;
    }

    /** Effective speed bonus right now, accounting for day/night gated fuels. */
    public double activeBoost() {
        MinionFuel fuel = activeFuel();
        if (fuel == null) return 0.0D;
        // A daylight-only fuel gives no boost at night or without open sky above the minion.
        if (fuel.daylightOnly() && !sunIsUp()) return 0.0D;
        return fuel.boost();
    }

    private boolean sunIsUp() {
        return level().isDay() && level().canSeeSky(blockPosition());
    }

    /**
     * Consumes fuel over {@code steps} ticks, lighting a new item from the fuel slot when
     * the previous one runs out. Infinite fuels are never consumed.
     */
    private void burnFuel(long steps) {
        if (!MinionConfig.fuelEnabled()) return;

        MinionFuel inSlot = slotFuel();
        // While an infinite fuel sits in the slot, a lit consumable's remaining ticks do not count
        // down.
        if (inSlot != null && inSlot.infinite()) return;

        // At most one item is lit per call. Because a step is at most one cooldown long, a fuel
        // shorter than that step runs out before the step ends.
        if (fuelTicksLeft <= 0 && inSlot != null) {
            equipment.getItem(EQUIP_FUEL).shrink(1);
            equipment.setChanged();
            litFuelId = inSlot.itemId();
            fuelTicksLeft = inSlot.durationTicks();
        }

        if (fuelTicksLeft > 0) {
            // The result never exceeds the previous int value, so the cast cannot overflow.
            fuelTicksLeft = (int) Math.max(0, fuelTicksLeft - steps);
            if (fuelTicksLeft == 0) {
                litFuelId = "";
            }
        }
    }

    // ---------------------------------------------------------------- speed

    /**
     * Ticks between work actions: the configured cooldown for the type and tier, divided
     * by one plus the active fuel boost.
     */
    private int ticksBetweenActions() {
        double baseSeconds = MinionConfig.cooldownSeconds(definition(), getTier());
        // Example: a 26 s cooldown with a 0.25 boost gives 26 * 20 / 1.25 = 416 ticks.
        double effectiveSeconds = baseSeconds * 20.0D / (1.0D + activeBoost());
        // A minimum of 1 tick guarantees that advance() always makes progress.
        return Math.max(1, (int) Math.round(effectiveSeconds));
    }

    /** Ticks until the next resource is produced. */
    public int ticksUntilNextResource() {
        int cooldown = ticksBetweenActions();
        int perResource = Math.max(1, MinionConfig.actionsPerResource());
        int actionsLeft = Math.max(1, perResource - actionCounter);
        // Example: cooldown 100, timer 30, 2 actions per resource, counter 0 gives 70 + 100 = 170
        // ticks.
        return Math.max(0, cooldown - actionTimer) + (actionsLeft - 1) * cooldown;
    }

    /** Fraction of the current resource cycle completed, 0..1. */
    public float resourceProgress() {
        int cooldown = ticksBetweenActions();
        int perResource = Math.max(1, MinionConfig.actionsPerResource());
        // Example: cooldown 100 and 2 actions give a total of 200; with counter 1 and timer 50,
        // done is 150, so progress is 0.75.
        int total = cooldown * perResource;
        int done = actionCounter * cooldown + actionTimer;
        return total <= 0 ? 0.0F : Mth.clamp(done / (float) total, 0.0F, 1.0F);
    }

    // ---------------------------------------------------------------- ticking

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;

        // Catch-up runs once, on the first server tick after loading and before normal work. The
        // flag is set by readAdditionalSaveData.
        if (pendingCatchUp) {
            pendingCatchUp = false;
            runCatchUp();
        }

        advance(1L, true);

        // Refreshed every tick, so the next load measures the gap from the last moment this minion
        // actually ran.
        lastGameTime = level().getGameTime();
        lastRealTime = System.currentTimeMillis();

        if (tickCount % 20 == 0) {
            syncDisplay();
        }
    }

    /** Pushes authoritative fuel/boost values to the client for display. */
    private void syncDisplay() {
        MinionFuel active = activeFuel();
        // -1 tells the client that the fuel is infinite.
        int displayTicks = active == null ? 0 : (active.infinite() ? -1 : fuelTicksLeft);
        if (getFuelTicks() != displayTicks) {
            this.entityData.set(FUEL_TICKS, displayTicks);
        }
        float boost = (float) activeBoost();
        // Only resent when the change is larger than float noise.
        if (Math.abs(getFuelBoost() - boost) > 1e-4F) {
            this.entityData.set(FUEL_BOOST, boost);
        }
    }

    /** Fast-forwards the ticks missed while the minion was unloaded, on the first tick after loading. */
    private void runCatchUp() {
        if (!MinionConfig.offlineEnabled()) return;

        long missedTicks = 0L;
        long gameNow = level().getGameTime();
        // A zero timestamp means the minion never ticked. A game time that went backwards counts
        // as no gap.
        if (lastGameTime > 0L && gameNow > lastGameTime) {
            missedTicks = gameNow - lastGameTime;
        }
        if (MinionConfig.offlineUsesRealTime() && lastRealTime > 0L) {
            // One tick is 50 ms, so 60,000 ms gives 1,200 ticks.
            long realTicks = (System.currentTimeMillis() - lastRealTime) / 50L;
            missedTicks = Math.max(missedTicks, realTicks);
        }
        missedTicks = Math.min(Math.max(0L, missedTicks), MinionConfig.offlineMaxTicks());
        // Gaps of one second (20 ticks) or less are ignored.
        if (missedTicks > 20L) {
            advance(missedTicks, false);
        }
    }

    /**
     * Advances the action timer by {@code ticks}, running harvest actions as each cooldown
     * elapses. Works in cooldown-sized steps, so it handles very short and very long spans alike.
     */
    private void advance(long ticks, boolean live) {
        long remaining = ticks;
        int steps = 0;
        // Live stepping is bounded to a handful of actions (remainders carry over via the
        // timer); catch-up is bounded by MAX_CATCH_UP_STEPS, so nothing can spin unbounded.
        int maxSteps = live ? 8 : MAX_CATCH_UP_STEPS;

        // The post-increment allows exactly maxSteps iterations.
        while (remaining > 0L && steps++ < maxSteps) {
            int cooldown = ticksBetweenActions();
            // The timer can already be at or past a cooldown that has since shrunk (for example,
            // after the boost rose). needed is floored at 1.
            long needed = Math.max(1, cooldown - actionTimer);
            long step = Math.min(remaining, needed);
            // The cooldown is recomputed each step, so fuel lit or burnt out here changes the
            // length of the next step.
            burnFuel(step);
            actionTimer += (int) step;
            remaining -= step;

            if (actionTimer >= cooldown) {
                actionTimer = 0;
                // A stalled action ends the loop, and the unused remaining ticks are not carried
                // over.
                if (!performAction(live)) break;
            }
        }
    }

    /**
     * Runs one work cycle: advances the sub-action counter and, when a full resource is
     * ready, produces it into storage. Returns false when the cycle cannot finish.
     */
    private boolean performAction(boolean live) {
        actionCounter++;
        // With actionsPerResource at 1 or less, every action produces a resource.
        if (actionCounter < MinionConfig.actionsPerResource()) {
            // Intermediate action: while live, place a resource block in the work area.
            if (live) {
                placeResourceBlock();
            }
            return true;
        }
        // The counter is reset before the storage checks, so a stalled cycle restarts from zero
        // actions.
        actionCounter = 0;

        // Checked before area harvesting, so a full minion never breaks a block.
        if (isStorageFull()) {
            setMinionState(STATE_STORAGE_FULL);
            return false;
        }

        // With area work enabled, a live resource needs a harvested block or room to work;
        // otherwise the minion stalls.
        if (live && MinionConfig.areaEnabled() && !harvestFromArea()) {
            setMinionState(STATE_NO_SPACE);
            return false;
        }

        ItemStack produced = producedStack();
        // An empty stack (such as a zero count) still counts as a finished cycle, but nothing is
        // stored.
        if (produced.isEmpty()) return true;

        // Smelting happens before insertion, so storage receives the smelted form.
        produced = MinionUpgrades.applySmelting(level(), equipment, produced);
        ItemStack remainder = insertIntoStorage(produced);

        MinionUpgrades.compactStorage(storage, equipment, getStorageSlots());

        if (!remainder.isEmpty()) {
            setMinionState(STATE_STORAGE_FULL);
            return false;
        }
        // The state returns to working only after a full resource has been stored.
        setMinionState(STATE_WORKING);
        return true;
    }

    /**
     * Harvests one placed resource block in the work area, returning true when one was
     * harvested. Otherwise reports whether the minion has room to work.
     */
    private boolean harvestFromArea() {
        Block planted = MinionBlocks.forMinion(getMinionType());
        BlockPos origin = blockPosition();

        if (planted != null && MinionConfig.areaPlacesBlocks()) {
            BlockPos spot = MinionWorkArea.findHarvestable(level(), origin, planted);
            if (spot != null) {
                MinionWorkArea.harvest(level(), spot);
                return true;
            }
        }
        // No harvestable block: the yield comes from producedStack(); this only answers
        // "can it work here?".
        return MinionWorkArea.hasRoomToWork(level(), origin, planted);
    }

    /**
     * Places one resource block near the minion when none is waiting to be harvested.
     * Only acts while area work and block placement are both enabled.
     */
    private void placeResourceBlock() {
        if (!MinionConfig.areaEnabled() || !MinionConfig.areaPlacesBlocks()) return;
        Block planted = MinionBlocks.forMinion(getMinionType());
        if (planted == null) return;

        BlockPos origin = blockPosition();
        // A new block is placed only while no placed block is waiting to be harvested.
        if (MinionWorkArea.findHarvestable(level(), origin, planted) != null) {
            return;
        }
        BlockPos spot = MinionWorkArea.findPlaceable(level(), origin);
        if (spot != null) MinionWorkArea.place(level(), spot, planted);
    }

    private boolean isStorageFull() {
        int slots = getStorageSlots();
        for (int i = 0; i < slots; i++) {
            ItemStack stack = storage.getItem(i);
            // Any empty or partial slot means not full, even if the next drop is a different item;
            // that case ends as a remainder.
            if (stack.isEmpty() || stack.getCount() < stack.getMaxStackSize()) return false;
        }
        return true;
    }

    /**
     * Picks the produced stack for one harvest. The type's main drop is the common case; with
     * a 15% chance a single secondary drop appears instead.
     */
    private ItemStack producedStack() {
        List<String> drops = definition().drops();
        String chosen;
        boolean altDrop = false;
        // Example: with 3 drops, each alternate drop has a 7.5% chance and the main drop has 85%.
        if (drops.size() > 1 && random.nextFloat() < 0.15F) {
            chosen = drops.get(1 + random.nextInt(drops.size() - 1));
            altDrop = true;
        } else {
            chosen = drops.get(0);
        }
        ResourceLocation id = ResourceLocation.parse(chosen);
        // An alternate drop is always a single item.
        int count = altDrop ? 1 : MinionConfig.itemsPerHarvest(definition(), random);
        return new ItemStack(BuiltInRegistries.ITEM.get(id), count);
    }

    /** Tops up matching stacks first, then fills empty slots; returns whatever did not fit. */
    public ItemStack insertIntoStorage(ItemStack incoming) {
        int slots = getStorageSlots();
        for (int i = 0; i < slots && !incoming.isEmpty(); i++) {
            ItemStack slotStack = storage.getItem(i);
            if (slotStack.isEmpty() || !ItemStack.isSameItemSameComponents(slotStack, incoming)) {
                continue;
            }
            // The limit is the lower of the item's stack size and the container's limit.
            int limit = Math.min(slotStack.getMaxStackSize(), storage.getMaxStackSize());
            int movable = Math.min(limit - slotStack.getCount(), incoming.getCount());
            if (movable > 0) {
                slotStack.grow(movable);
                incoming.shrink(movable);
                storage.setChanged();
            }
        }
        // The second pass puts the whole remaining stack into the first empty slot.
        for (int i = 0; i < slots && !incoming.isEmpty(); i++) {
            if (storage.getItem(i).isEmpty()) {
                storage.setItem(i, incoming.copy());
                incoming.setCount(0);
                storage.setChanged();
            }
        }
        // incoming is changed in place and returned; it is empty when everything fit.
        return incoming;
    }

    // ---------------------------------------------------------------- interaction

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (level().isClientSide) {
            return InteractionResult.SUCCESS;
        }

        // Synced first so the menu opens showing the current fuel and boost.
        syncDisplay();
        // The entity id is written so the client-side menu can find this minion.
        player.openMenu(this, buf -> buf.writeVarInt(getId()));
        return InteractionResult.CONSUME;
    }

    /** Translated type name with the tier appended in roman numerals, tinted by rarity. */
    @Override
    public Component getDisplayName() {
        MutableComponent base = Component.translatable("item.pixelgo_minions." + definition().itemId())
                .append(" ")
                .append(Component.literal(toRoman(getTier())));
        return rarity().style(base);
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MinionMenu(containerId, playerInventory, this);
    }

    public static String toRoman(int number) {
        // Only numerals up to X exist. Example: 14 gives "XIV", 40 gives "XXXX", and 0 or less
        // gives "".
        int[] values = {10, 9, 5, 4, 1};
        String[] numerals = {"X", "IX", "V", "IV", "I"};
        StringBuilder result = new StringBuilder();
        int n = number;
        for (int i = 0; i < values.length; i++) {
            while (n >= values[i]) {
                result.append(numerals[i]);
                n -= values[i];
            }
        }
        return result.toString();
    }

    public static int stateColor(int state) {
        // Green while working; red for every stall state.
        return state == STATE_WORKING ? 0x225C22 : 0xA02020;
    }

    // ---------------------------------------------------------------- persistence

    public void spillContents() {
        for (int i = 0; i < storage.getContainerSize(); i++) {
            this.spawnAtLocation(storage.removeItemNoUpdate(i));
        }
        for (int i = 0; i < equipment.getContainerSize(); i++) {
            this.spawnAtLocation(equipment.removeItemNoUpdate(i));
        }
    }

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource damageSource) {
        super.dropAllDeathLoot(level, damageSource);
        spillContents();
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return true;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSq) {
        return false;
    }

    @Override
    public boolean canPickUpLoot() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("MinionType", getMinionType());
        tag.putInt("MinionTier", getTier());
        tag.putInt("ActionTimer", actionTimer);
        tag.putInt("ActionCounter", actionCounter);
        tag.putInt("FuelTicks", fuelTicksLeft);
        tag.putString("LitFuel", litFuelId);
        tag.putLong("LastGameTime", lastGameTime);
        tag.putLong("LastRealTime", lastRealTime);
        tag.put("Storage", saveContainer(storage));
        tag.put("Equipment", saveContainer(equipment));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);

        // The type is read before the tier because setTier clamps to the type's maxTier.
        if (tag.contains("MinionType")) setMinionType(tag.getString("MinionType"));
        if (tag.contains("MinionTier")) setTier(tag.getInt("MinionTier"));
        else if (tag.contains("MinionLevel")) setTier(tag.getInt("MinionLevel"));

        // Missing keys read as 0 or "".
        actionTimer = tag.getInt("ActionTimer");
        actionCounter = tag.getInt("ActionCounter");
        fuelTicksLeft = tag.getInt("FuelTicks");
        litFuelId = tag.getString("LitFuel");
        lastGameTime = tag.getLong("LastGameTime");
        lastRealTime = tag.getLong("LastRealTime");
        pendingCatchUp = true;

        if (tag.contains("Storage")) loadStorage(tag.getList("Storage", Tag.TAG_COMPOUND));
        if (tag.contains("Equipment")) loadEquipment(tag.getList("Equipment", Tag.TAG_COMPOUND));
    }

    private ListTag saveContainer(Container container) {
        ListTag list = new ListTag();
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) {
                CompoundTag entry = new CompoundTag();
                // The slot is stored as a byte and savedSlot reads it unsigned, so indexes 0..255
                // round-trip.
                entry.putByte("Slot", (byte) i);
                list.add(stack.save(registryAccess(), entry));
            }
        }
        return list;
    }

    /** Storage keeps the exact slot each item is in (a slot may be deliberately empty). */
    private void loadStorage(ListTag list) {
        // Cleared first, so slots absent from the list end up empty.
        storage.clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            int slot = savedSlot(entry);
            ItemStack.parse(registryAccess(), entry).ifPresent(stack -> {
                if (slot >= 0 && slot < storage.getContainerSize()) {
                    storage.setItem(slot, stack);
                } else {
                    // addItem merges the stack into an existing or empty slot.
                    storage.addItem(stack); // entry without a valid slot index
                }
            });
        }
    }

    /**
     * Equipment also loads by position; stacks without a valid slot index are re-homed
     * through {@link MinionMenu#accepts}.
     */
    private void loadEquipment(ListTag list) {
        equipment.clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            int slot = savedSlot(entry);
            ItemStack.parse(registryAccess(), entry).ifPresent(stack -> {
                if (slot >= 0 && slot < equipment.getContainerSize()) {
                    equipment.setItem(slot, stack);
                } else {
                    placeLegacyEquipment(stack);
                }
            });
        }
    }

    private void placeLegacyEquipment(ItemStack stack) {
        for (int i = 0; i < equipment.getContainerSize(); i++) {
            if (equipment.getItem(i).isEmpty() && MinionMenu.accepts(i, stack)) {
                equipment.setItem(i, stack);
                return;
            }
        }
        // No accepting slot left: keep the item in any empty slot.
        for (int i = 0; i < equipment.getContainerSize(); i++) {
            if (equipment.getItem(i).isEmpty()) {
                equipment.setItem(i, stack);
                return;
            }
        }
    }

    private static int savedSlot(CompoundTag entry) {
        // A missing "Slot" gives -1, which sends the entry to the fallback placement.
        return entry.contains("Slot") ? entry.getByte("Slot") & 0xFF : -1;
    }
}
