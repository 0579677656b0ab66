/*
 * Registers the mod's items, the minion entity type, both menus and the creative tab through
 * deferred registers, and attaches them to the mod event bus in the constructor. Static
 * initialization builds the three item maps by looping over the minion type, resource and
 * compactor tier lists, so each map entry is a deferred item that resolves only after registry
 * events fire. The constructor registers configs, lets the fortune code add its registries and
 * items, maps old minion item ids onto new ones, and only then attaches every register to the bus.
 * Recipe validation runs once common setup is done, and itemForMinion builds spawner stacks
 * carrying a tier.
 */
package com.elletia.pixelgo.minions;

import com.elletia.pixelgo.minions.config.MinionConfig;
import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.item.FortuneItems;
import com.elletia.pixelgo.minions.fortune.registry.FortuneRegistries;
import com.elletia.pixelgo.minions.item.MinionSpawnerItem;
import com.elletia.pixelgo.minions.item.PersonalCompactorItem;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.item.SkyBlockItem;
import com.elletia.pixelgo.minions.menu.MinionMenu;
import com.elletia.pixelgo.minions.menu.PersonalCompactorMenu;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.minion.ResourceItem;
import com.elletia.pixelgo.minions.minion.ResourceItems;
import com.elletia.pixelgo.minions.recipe.MinionRecipes;
import com.elletia.pixelgo.minions.recipe.RecipeValidation;
import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(PixelGOMinions.MODID)
public class PixelGOMinions {
    /**
     * Namespace of every id registered here, so changing it changes every item, entity, menu and
     * tab id.
     */
    public static final String MODID = "pixelgo_minions";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Must stay above the item maps: static fields initialize in text order, and the register
     * methods below call ITEMS.register during that initialization.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * A 0.6 by 1.8 block hitbox in the MISC category, tracked by clients within 10 chunks; the
     * supplier runs only when the entity registry event fires.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MinionEntity>> MINION_ENTITY =
            ENTITIES.register("minion", () -> EntityType.Builder.of(MinionEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.8F)
                    .clientTrackingRange(10)
                    .build("minion"));

    /**
     * IMenuTypeExtension.create lets the client-side MinionMenu constructor read extra data sent
     * by the server when the menu opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MinionMenu>> MINION_MENU =
            MENUS.register("minion", () -> IMenuTypeExtension.create(MinionMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<PersonalCompactorMenu>> PERSONAL_COMPACTOR_MENU =
            MENUS.register("personal_compactor", () -> IMenuTypeExtension.create(PersonalCompactorMenu::new));

    // One minion spawner item per minion type, keyed by type id.
    public static final Map<String, DeferredItem<Item>> MINION_ITEMS = registerMinionItems();
    // One item per SkyBlock resource, keyed by its id.
    public static final Map<String, DeferredItem<Item>> RESOURCE_ITEMS = registerResourceItems();
    // The personal compactor items, one per tier.
    public static final Map<String, DeferredItem<Item>> COMPACTOR_ITEMS = registerCompactorItems();

    /**
     * Registers each compactor tier under its id; Map.copyOf returns an unmodifiable map with no
     * defined iteration order, so code needing tier order loops over PersonalCompactorTier.ALL, as
     * the creative tab does.
     */
    private static Map<String, DeferredItem<Item>> registerCompactorItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (PersonalCompactorTier tier : PersonalCompactorTier.ALL) {
            items.put(tier.id(), ITEMS.register(tier.id(),
                    () -> new PersonalCompactorItem(new Item.Properties(), tier)));
        }
        return Map.copyOf(items);
    }

    private static Map<String, DeferredItem<Item>> registerMinionItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (MinionType type : MinionTypes.ALL) {
            // The map is keyed by type.id() but the item is registered under type.itemId(), so
            // lookups must use the type id, not the registry path.
            items.put(type.id(), ITEMS.register(type.itemId(), () -> new MinionSpawnerItem(new Item.Properties(), type.id())));
        }
        return Map.copyOf(items);
    }

    private static Map<String, DeferredItem<Item>> registerResourceItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (ResourceItem resource : ResourceItems.ALL) {
            // The supplier runs lazily at registry time; glowing resources get the enchantment
            // glint override so they shimmer without carrying enchantments.
            items.put(resource.id(), ITEMS.register(resource.id(), () -> {
                Item.Properties properties = new Item.Properties();
                if (resource.glowing()) {
                    properties = properties.component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
                }
                return new SkyBlockItem(properties, resource);
            }));
        }
        return Map.copyOf(items);
    }

    /**
     * The icon lookup requires a minion type with id cobblestone in MINION_ITEMS; the supplier is
     * evaluated only when the tab is built, after the item maps exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MINIONS_TAB = CREATIVE_MODE_TABS.register("minions_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.pixelgo_minions"))
            .icon(() -> MINION_ITEMS.get("cobblestone").get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Display order follows the ALL lists, not the map values: minion spawners, then
                // resources, compactors, and fortune tools last.
                for (MinionType type : MinionTypes.ALL) {
                    output.accept(MINION_ITEMS.get(type.id()).get());
                }
                for (ResourceItem resource : ResourceItems.ALL) {
                    output.accept(RESOURCE_ITEMS.get(resource.id()).get());
                }
                for (PersonalCompactorTier tier : PersonalCompactorTier.ALL) {
                    output.accept(COMPACTOR_ITEMS.get(tier.id()).get());
                }
                for (DeferredItem<Item> tool : FortuneItems.all().values()) {
                    output.accept(tool.get());
                }
            })
            .build());

    /**
     * Resolves the id through MinionTypes.byId and returns EMPTY when no spawner is registered for
     * the resulting id; otherwise, for example ("cobblestone", 3) yields a fresh spawner stack
     * whose custom data holds 3 under MinionSpawnerItem.TIER_TAG. The tier is not range-checked
     * here.
     */
    public static ItemStack itemForMinion(String minionType, int tier) {
        var item = MINION_ITEMS.get(MinionTypes.byId(minionType).id());
        if (item == null) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = new ItemStack(item.get());
        CompoundTag tag = new CompoundTag();
        tag.putInt(MinionSpawnerItem.TIER_TAG, tier);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    public PixelGOMinions(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, MinionConfig.SPEC);
        // The fortune config is a per-world server config with its own file name, separate from
        // the common minion config.
        modContainer.registerConfig(ModConfig.Type.SERVER, FortuneConfig.SPEC, "pixelgo_minions-fortune.toml");

        // Fortune registries and items are added before ITEMS is attached to the bus below, so
        // they register in the same item registry event.
        FortuneRegistries.bootstrap(modEventBus);
        FortuneItems.register(ITEMS);

        // For each legacy pair, the old "<old>_minion" item id is aliased to "<new>_minion", so
        // stacks saved under the old id load as the renamed spawner.
        MinionTypes.LEGACY_IDS.forEach((oldId, newId) ->
                ITEMS.addAlias(ResourceLocation.fromNamespaceAndPath(MODID, oldId + "_minion"),
                        ResourceLocation.fromNamespaceAndPath(MODID, newId + "_minion")));

        // Each register takes part in the registry events only once attached to the mod bus, so
        // every entry and alias above must be added first.
        ITEMS.register(modEventBus);
        ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        MinionRecipes.SERIALIZERS.register(modEventBus);

        // enqueueWork defers validation to the main thread after the parallel setup phase, when
        // all recipe serializers and items are registered.
        modEventBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(RecipeValidation::run));
    }
}
