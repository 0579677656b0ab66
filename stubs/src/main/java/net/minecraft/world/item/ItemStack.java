// Stand-in for Minecraft 1.21.1 (net.minecraft): a stack of an item with a count and its data components,
// saved to and parsed from NBT the way the game does ({id, count, components}).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ItemStack {
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemStack.class);
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, item == null ? new HashMap<>() : new HashMap<>(item.asItem().components));
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    /**
     * Reads only the item's default, where the game reads the stack's own max-stack-size
     * component, so a stack given its own limit still reports the item's here.
     */
    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        // The game also treats a damaged damageable stack as not stackable, while this checks only
        // the limit.
        return getMaxStackSize() > 1;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components));
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (this == EMPTY) return null; // the shared empty stack keeps no components
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    @Nullable
    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    /** NeoForge IItemStackExtension: the stack's own modifiers, else the item's defaults. */
    public ItemAttributeModifiers getAttributeModifiers() {
        ItemAttributeModifiers own = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        // Returns these modifiers as they are, where NeoForge also posts its item attribute
        // modifier event here so listeners can change them.
        return own.modifiers().isEmpty() ? getItem().getDefaultAttributeModifiers(this) : own;
    }

    /** The modifiers the stack gives in {@code slot}: its item's, then its enchantments'. */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        getAttributeModifiers().forEach(slot, action);
        EnchantmentHelper.forEachModifier(this, slot, action);
    }

    /** NeoForge IItemStackExtension: the capability the stack's item provides, or null. */
    @Nullable
    public <T> T getCapability(ItemCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    public Component getHoverName() {
        // Always the item's translated name, where the game first uses the stack's custom name or
        // item name component.
        return getItem().getName(this);
    }

    /** The item's rarity, raised one step (to at least rare) when the stack is enchanted. */
    public Rarity getRarity() {
        // Starts from the item's rarity, not from the stack's rarity component as in the game, so
        // a rarity set on one stack has no effect here.
        Rarity rarity = getItem().getRarity();
        if (!isEnchanted()) return rarity;
        return rarity == Rarity.RARE || rarity == Rarity.EPIC ? Rarity.EPIC : Rarity.RARE;
    }

    /** The game's tooltip: the name in its rarity colour, the item's lines, the enchantments, then NeoForge's
     * ItemTooltipEvent on the game bus. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.empty().append(getHoverName()).withStyle(getRarity().color()));
        // Between the name and the event the game also adds lore, dye colour, attribute modifier
        // lines, unbreakable and advanced lines such as the item id, honours the hide-tooltip
        // components and italicises a custom name, and none of that happens here.
        getItem().appendHoverText(this, context, lines, flag);
        getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).addToTooltip(lines::add);
        getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).addToTooltip(lines::add);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public float getDestroySpeed(BlockState state) {
        return getItem().getDestroySpeed(this, state);
    }

    public void inventoryTick(Level level, Entity entity, int slotId, boolean isSelected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slotId, isSelected);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** {id, count, components: {changed component: value, "!removed component": {}}}; never an empty stack. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            if (stack.isEmpty()) return DataResult.error(() -> "Cannot encode empty ItemStack");
            Map<String, T> fields = new LinkedHashMap<>();
            fields.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            fields.put("count", ops.createInt(stack.count));
            Map<String, T> patch = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
                if (Objects.equals(stack.item.components.get(e.getKey()), e.getValue())) continue;
                // A component with no codec, or whose codec fails, is dropped without error, where
                // the game leaves out only transient components and fails on an encoding error.
                T encoded = encodeComponent(e.getKey(), e.getValue(), ops);
                if (encoded != null) patch.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), encoded);
            }
            for (DataComponentType<?> type : stack.item.components.keySet()) {
                if (!stack.components.containsKey(type)) {
                    patch.put("!" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), ops.createMap(Map.of()));
                }
            }
            if (!patch.isEmpty()) fields.put("components", ops.createMap(patch));
            return ops.mergeToMap(prefix, fields);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                String id = fields.containsKey("id") ? ops.getStringValue(fields.get("id")).result().orElse("") : "";
                ResourceLocation location = ResourceLocation.tryParse(id);
                if (location == null || !BuiltInRegistries.ITEM.containsKey(location)) {
                    return DataResult.error(() -> "Unknown item: " + id);
                }
                Item item = BuiltInRegistries.ITEM.get(location);
                if (item == Items.AIR) return DataResult.error(() -> "Item must not be minecraft:air");
                // Any integer count is accepted here, while the game's codec fails on a count
                // outside 1 to 99.
                int count = fields.containsKey("count")
                        ? ops.getNumberValue(fields.get("count")).result().map(Number::intValue).orElse(1) : 1;
                ItemStack stack = new ItemStack(item, count);
                Map<String, T> patch = fields.containsKey("components")
                        ? ops.getMap(fields.get("components")).result().orElse(Map.of()) : Map.of();
                for (Map.Entry<String, T> e : patch.entrySet()) {
                    boolean removed = e.getKey().startsWith("!");
                    ResourceLocation typeId = ResourceLocation.tryParse(removed ? e.getKey().substring(1) : e.getKey());
                    DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                    if (type == null) return DataResult.error(() -> "Unknown component: " + e.getKey());
                    if (removed) {
                        stack.components.remove(type);
                    } else {
                        DataResult<?> value = decodeComponent(type, e.getValue(), ops);
                        if (value.isError()) return DataResult.error(() -> "Component " + e.getKey() + ": " + value);
                        stack.components.put(type, value.getOrThrow());
                    }
                }
                return DataResult.success(stack);
            });
        }
    };

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        return CODEC.encode(this, registries.createSerializationContext(NbtOps.INSTANCE), prefix).getOrThrow();
    }

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag)
                .resultOrPartial(error -> LOGGER.error("Tried to load invalid item: '{}'", error));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <C, T> T encodeComponent(DataComponentType<C> type, Object value, DynamicOps<T> ops) {
        Codec<C> codec = type.codec();
        return codec == null ? null : codec.encodeStart(ops, (C) value).result().orElse(null);
    }

    private static <C, T> DataResult<C> decodeComponent(DataComponentType<C> type, T value, DynamicOps<T> ops) {
        Codec<C> codec = type.codec();
        return codec == null ? DataResult.error(() -> "Component is not saved") : codec.parse(ops, value);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
