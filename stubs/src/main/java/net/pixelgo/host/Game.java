// Stand-in host: starts the single-player game with the mods it finds on the classpath, as NeoForge and the
// integrated server would (mod construction, subscribers, registries, configs, setup, data, commands), then
// gives the start example and the tests one small API to play it: players, ticks, actions and the client.
package net.pixelgo.host;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import net.neoforged.neoforge.event.entity.living.LivingDestroyBlockEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handlers.ClientPayloadHandler;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Game {
    private static final Logger LOGGER = LoggerFactory.getLogger("Game");
    /** The other mods this host stands in for, loaded beside the ones found on the classpath. */
    private static final List<String> HOST_MODS =
            List.of("minecraft", "neoforge", "pixelmon", "accessories", "curios", "sophisticatedbackpacks", "jei", "jade");
    private static Game instance;

    /** The game directory: -Dpixelgo.gameDir (a game started again on the same folder), else a new temp folder. */
    public final Path runDir;
    public final List<String> mods = new ArrayList<>();
    public final Map<String, ModContainer> containers = new LinkedHashMap<>();
    public final DataPacks data;
    public final MinecraftServer server;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final Minecraft minecraft;
    public final Plugins plugins;
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final List<Class<?>> classes;
    private ServerPlayer player;
    /** Players who may run operator commands: the single-player host. */
    public final Set<UUID> ops = new java.util.HashSet<>();
    private int delivered;

    /** The running game; the first call starts it. */
    public static synchronized Game start() {
        if (instance == null) {
            try {
                instance = new Game();
            } catch (Exception e) {
                throw new IllegalStateException("The game failed to start", e);
            }
        }
        return instance;
    }

    private Game() throws Exception {
        String gameDir = System.getProperty("pixelgo.gameDir");
        runDir = gameDir != null ? Path.of(gameDir) : Files.createTempDirectory("pixelgo-run");
        FMLPaths.loadAbsolutePaths(runDir);
        ClassLoader loader = Game.class.getClassLoader();
        ModFiles files = ModFiles.read(loader);
        mods.addAll(files.modIds());
        Set<String> loaded = new LinkedHashSet<>(HOST_MODS);
        loaded.addAll(mods);
        ModList.setLoaded(loaded);
        HostContent.register();
        for (String config : files.mixinConfigs()) MixinHooks.applyConfig(loader, config);
        classes = files.classes();

        // Construct each @Mod class with its own mod bus, then subscribe the @EventBusSubscriber classes.
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = new ModContainer(mod.value(), new EventBus(true));
            containers.put(mod.value(), container);
            construct(type, container);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
            ModContainer container = containers.get(subscriber.modid());
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
        }

        // Registries, configs, attributes, payloads, setup.
        for (var registry : BuiltInRegistries.REGISTRY) {
            postToMods(new net.neoforged.neoforge.registries.RegisterEvent(
                    BuiltInRegistries.REGISTRY.getResourceKey(registry).orElseThrow(), registry));
        }
        for (ModContainer container : containers.values()) {
            // Each spec gets an empty map rather than the contents of a file; NeoForge loads every
            // config from its TOML file under the game directory.
            for (ModConfig config : container.getConfigs()) ((ModConfigSpec) config.getSpec()).acceptConfig(Map.of());
        }
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        HostContent.registerCapabilities(capabilities);
        postToMods(capabilities);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> created = new LinkedHashMap<>();
        postToMods(new EntityAttributeCreationEvent(created));
        created.forEach(DefaultAttributes::put);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (DefaultAttributes.hasSupplier(type)) {
                @SuppressWarnings("unchecked")
                EntityType<? extends LivingEntity> living = (EntityType<? extends LivingEntity>) type;
                builders.put(living, new AttributeSupplier.Builder(DefaultAttributes.getSupplier(living)));
            }
        }
        postToMods(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, builder) -> DefaultAttributes.put(type, builder.build()));
        postToMods(new RegisterPayloadHandlersEvent());
        FMLCommonSetupEvent common = postToMods(new FMLCommonSetupEvent());
        common.runEnqueuedWork();

        // The client's registrations and setup.
        postToMods(new RegisterMenuScreensEvent());
        postToMods(new RegisterKeyMappingsEvent(keyMappings));
        Map<ModelLayerLocation, java.util.function.Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        postToMods(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        postToMods(new EntityRenderersEvent.RegisterRenderers(providers));
        Map<ModelLayerLocation, LayerDefinition> baked = new LinkedHashMap<>();
        layers.forEach((location, layer) -> baked.put(location, layer.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityModelSet(baked));
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        FMLClientSetupEvent clientSetup = postToMods(new FMLClientSetupEvent());
        clientSetup.runEnqueuedWork();

        // The world: data packs, the server, tags, commands, then the client joined to it.
        data = DataPacks.load(loader, runDir.resolve("world/datapacks"));
        server = new MinecraftServer(data.registryAccess, data.recipes);
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(data.registryAccess, false, true));
        commands.register(Commands.literal("reload").requires(source -> source.hasPermission(2)).executes(reload -> {
            reload.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("Reloading!"), true);
            try {
                // Only tags are read again; the game's /reload reloads every data-pack resource,
                // including recipes, loot tables and functions.
                data.loadTags();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(data.registryAccess, false, true));
            return 0;
        }));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.getDisplayItems();
        overworld().setDefaultSpawnPos(new BlockPos(0, 64, 0), 0.0F);
        minecraft = new Minecraft(new Window(427, 240));
        minecraft.setSingleplayerServer(server);
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        minecraft.level = new ClientLevel(net.minecraft.world.level.Level.OVERWORLD, data.registryAccess, data.recipes);
        player = join("Dev", new BlockPos(1000, 64, 1000));
        ops.add(player.getUUID());
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, player.getGameProfile());
        plugins = new Plugins(classes);
    }

    private static void construct(Class<?> type, ModContainer container) throws Exception {
        for (Constructor<?> constructor : type.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (parameters[i] == ModContainer.class) args[i] = container;
                else if (parameters[i] == Dist.class) args[i] = Dist.CLIENT;
                else throw new IllegalStateException(type + " takes an unknown constructor argument " + parameters[i]);
            }
            constructor.newInstance(args);
            return;
        }
        throw new IllegalStateException(type + " has no public constructor");
    }

    private <E extends Event> E postToMods(E event) {
        for (ModContainer container : containers.values()) container.getEventBus().post(event);
        return event;
    }

    // ------------------------------------------------------------------ world and players

    public ServerLevel overworld() {
        return server.overworld();
    }

    /** The player this client plays as. */
    public ServerPlayer player() {
        return player;
    }

    /** A player joining the server at {@code pos}. */
    public ServerPlayer join(String name, BlockPos pos) {
        ServerPlayer joined = new ServerPlayer(server, overworld(), new GameProfile(UUID.randomUUID(), name));
        joined.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // No PlayerLoggedInEvent is posted here, though NeoForge's player list posts one when a
        // player joins.
        server.getPlayerList().getPlayers().add(joined);
        overworld().addNewPlayer(joined);
        return joined;
    }

    /** Runs {@code count} game ticks: the server's, then the client's. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickServer(() -> true);
            // Nothing happens between Pre and Post, while the real client ticks its level,
            // entities and input there, on its own thread beside the server.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            syncClient();
        }
    }

    /** What the server sent this client: its entities (added, their data, removed), menus open, and the client's inventory follows the server's. */
    public void syncClient() {
        ClientLevel client = minecraft.level;
        for (Entity entity : overworld().getAllEntities()) {
            if (entity instanceof net.minecraft.world.entity.player.Player || entity.isRemoved()) continue;
            Entity copy = client.getEntity(entity.getId());
            if (copy == null && (copy = entity.getType().create(client)) != null) {
                copy.setId(entity.getId());
                copy.setPos(entity.getX(), entity.getY(), entity.getZ());
                client.addEntity(copy);
            }
            // After the first copy only dirty synched data moves across; positions and motion are
            // not sent again, as the game's movement packets would send them.
            var values = entity.getEntityData().packDirty();
            if (copy != null && values != null) copy.getEntityData().assignValues(values);
        }
        for (Entity copy : client.entitiesForRendering()) {
            if (overworld().getEntity(copy.getId()) == null) client.removeEntity(copy.getId(), Entity.RemovalReason.DISCARDED);
        }
        var local = minecraft.player.getInventory();
        var remote = player.getInventory();
        for (int slot = 0; slot < remote.getContainerSize(); slot++) local.setItem(slot, remote.getItem(slot).copy());
        List<Object> sent = player.connection.sent;
        while (delivered < sent.size()) {
            Object packet = sent.get(delivered++);
            if (packet instanceof AdvancedOpenScreenPayload open) ClientPayloadHandler.handle(open);
            else if (packet instanceof ClientboundOpenScreenPacket open) {
                MenuScreens.create(open.getType(), minecraft, open.getContainerId(), open.getTitle());
            } else continue;
            var clientMenu = minecraft.player.containerMenu;
            var serverMenu = player.containerMenu;
            for (int slot = 0; slot < Math.min(clientMenu.slots.size(), serverMenu.slots.size()); slot++) {
                clientMenu.getSlot(slot).set(serverMenu.getSlot(slot).getItem().copy());
            }
        }
        for (var synced : player.getAttributes().getSyncableAttributes()) {
            var instance = minecraft.player.getAttribute(synced.getAttribute());
            instance.setBaseValue(synced.getBaseValue());
            instance.removeModifiers();
            synced.getModifiers().forEach(instance::addTransientModifier);
        }
    }

    /** Runs a typed command as {@code source}, with the permission level of an operator or of a plain player. */
    public int command(ServerPlayer source, String command) {
        int permission = ops.contains(source.getUUID()) ? 4 : 0;
        CommandSourceStack stack = new CommandSourceStack(source::sendSystemMessage, source.serverLevel(), permission, source);
        try {
            return commands.execute(command.startsWith("/") ? command.substring(1) : command, stack);
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            stack.sendFailure(net.minecraft.network.chat.Component.literal(e.getMessage()));
            return 0;
        }
    }

    /** A right-click with the item in {@code hand}, as the game's use-item packet does. */
    public InteractionResult use(ServerPlayer user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // Item.use is called directly, so no RightClickItem event fires and no cooldown is
        // checked, unlike the game's use-item handling.
        var result = stack.getItem().use(user.level(), user, hand);
        user.setItemInHand(hand, result.getObject());
        syncClient();
        return result.getResult();
    }

    /** A right-click with the main-hand item on a face of the block at {@code pos}. */
    public InteractionResult useOn(ServerPlayer user, BlockPos pos, Direction face) {
        Vec3 hit = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        UseOnContext context = new UseOnContext(user, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
        // Only the item's useOn runs: there is no RightClickBlock event and no block use first,
        // both of which the game's use-item-on handling does.
        InteractionResult result = user.getMainHandItem().useOn(context);
        syncClient();
        return result;
    }

    /** A right-click on an entity. */
    public InteractionResult interact(ServerPlayer user, Entity target) {
        // Only the entity's own interact runs; the game also posts EntityInteract and falls back
        // to the held item's interactLivingEntity.
        InteractionResult result = target.interact(user, InteractionHand.MAIN_HAND);
        syncClient();
        return result;
    }

    /** A player breaking a block: the break event, then the drops as the block-drops event leaves them. */
    public List<ItemEntity> breakBlock(ServerPlayer breaker, BlockPos pos) {
        ServerLevel level = breaker.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, breaker));
        if (event.isCanceled()) return List.of();
        ItemStack tool = breaker.getMainHandItem();
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack drop : Block.getDrops(state, level, pos, null, breaker, tool)) {
            drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        }
        // The tool takes no damage, the block's own break hooks are skipped, and the experience is
        // only kept in lastExperience, not spawned as orbs.
        level.removeBlock(pos, false);
        BlockDropsEvent dropsEvent = new BlockDropsEvent(level, pos, state, null, drops, breaker, tool, state.getExpDrop(level, pos, null, breaker, tool));
        if (NeoForge.EVENT_BUS.post(dropsEvent).isCanceled()) return List.of();
        dropsEvent.getDrops().forEach(level::addFreshEntity);
        lastExperience = dropsEvent.getDroppedExperience();
        return dropsEvent.getDrops();
    }

    /** Experience the last broken block dropped. */
    public int lastExperience;

    /** An explosion of {@code radius} at {@code center}: the detonate event with the blocks in range (no entity is
     * hurt here), then the blocks it leaves blow up. */
    public void explode(ServerLevel level, BlockPos center, int radius) {
        List<BlockPos> toBlow = new ArrayList<>();
        // Every non-air block in the cube of side 2 * radius + 1 is taken; for example, radius 1
        // checks 27 positions. The game instead casts rays that block resistance can stop.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!level.getBlockState(pos).isAir()) toBlow.add(pos);
                }
            }
        }
        Explosion explosion = new Explosion(level, null, center.getX(), center.getY(), center.getZ(), radius, toBlow);
        // ExplosionEvent.Start is not posted and removed blocks drop nothing, unlike in the game's
        // explosion.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, new ArrayList<>()));
        explosion.getToBlow().forEach(pos -> level.removeBlock(pos, false));
    }

    /** An entity falling onto farmland: unless the trample event is cancelled, the farmland turns to dirt. */
    public boolean trampleFarmland(Entity entity, BlockPos pos) {
        Level level = entity.level();
        // The fall distance is fixed at 1.5, and the game's random chance, entity size and
        // mob-griefing checks are skipped, so each uncancelled call turns the block to dirt.
        if (NeoForge.EVENT_BUS.post(new BlockEvent.FarmlandTrampleEvent(level, pos, level.getBlockState(pos), 1.5F, entity)).isCanceled()) return false;
        return level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** A fluid flowing from {@code source} into {@code pos}, unless the fluid-place event is cancelled. */
    public boolean flowFluid(Level level, BlockPos source, BlockPos pos) {
        BlockState fluid = level.getBlockState(source);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.FluidPlaceBlockEvent(level, pos, source, fluid)).isCanceled()) return false;
        // The source's state is placed as it is; the game places the state the event holds, which
        // a listener may change.
        return level.setBlock(pos, fluid, Block.UPDATE_ALL);
    }

    /** A mob breaking a block (as an Enderman or a Wither does): only with mob griefing allowed and the destroy event not cancelled. */
    public boolean mobBreaksBlock(LivingEntity mob, BlockPos pos) {
        Level level = mob.level();
        if (!NeoForge.EVENT_BUS.post(new EntityMobGriefingEvent(level, mob)).getCanGrief()) return false;
        if (NeoForge.EVENT_BUS.post(new LivingDestroyBlockEvent(mob, pos, level.getBlockState(pos))).isCanceled()) return false;
        return level.destroyBlock(pos, false, mob);
    }

    /** A player placing a block: the place event, which may cancel it. */
    public boolean placeBlock(ServerPlayer placer, BlockPos pos, BlockState state) {
        ServerLevel level = placer.serverLevel();
        BlockState before = level.getBlockState(pos);
        // The placer's held stack is not shrunk, as it would be when placing from a block item.
        level.setBlock(pos, state, Block.UPDATE_ALL);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, placer)).isCanceled()) {
            level.setBlock(pos, before, Block.UPDATE_ALL);
            return false;
        }
        return true;
    }

    /** The crafting table: the recipe for the 3x3 {@code grid} gives its result; as the result slot's take, the crafted event fires, then one item leaves each filled slot. */
    public Craft craft(ServerPlayer crafter, ItemStack... grid) {
        SimpleContainer matrix = new SimpleContainer(9);
        for (int slot = 0; slot < grid.length; slot++) matrix.setItem(slot, grid[slot]);
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) items.add(matrix.getItem(slot));
        CraftingInput input = CraftingInput.of(3, 3, items);
        var recipe = server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, crafter.level());
        if (recipe.isEmpty()) return new Craft(ItemStack.EMPTY, matrix);
        ItemStack result = recipe.get().value().assemble(input, server.registryAccess());
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(crafter, result, matrix));
        // Remaining items such as an empty bucket are not returned to the grid, as the game's
        // result slot returns them.
        for (int slot = 0; slot < 9; slot++) {
            if (!matrix.getItem(slot).isEmpty()) matrix.removeItem(slot, 1);
        }
        return new Craft(result, matrix);
    }

    public record Craft(ItemStack result, SimpleContainer grid) {
    }

    /** The anvil's output for two inputs: AnvilUpdateEvent (cancelled, no output), else the right item's
     * enchantments merged onto a copy of the left one where they fit it (equal levels go one up). */
    public ItemStack anvil(ServerPlayer user, ItemStack left, ItemStack right) {
        // An output that a listener sets on the event is ignored; NeoForge would use it in place
        // of the merge.
        if (NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, "", 0L, user)).isCanceled()) return ItemStack.EMPTY;
        ItemStack result = left.copy();
        ItemEnchantments merge = EnchantmentHelper.updateEnchantments(result, merged -> {
            for (var entry : right.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
                int level = merged.getLevel(entry.getKey()), added = entry.getIntValue();
                if (entry.getKey().value().canEnchant(left)) {
                    // Equal levels go one up, otherwise the higher wins, capped at the maximum:
                    // with a maximum of V, II and II give III, and IV and V give V. No
                    // exclusive-set check, repair, rename or level cost is done here.
                    merged.set(entry.getKey(), Math.min(entry.getKey().value().getMaxLevel(), level == added ? added + 1 : Math.max(level, added)));
                }
            }
        });
        return merge.equals(left.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)) ? ItemStack.EMPTY : result;
    }

    /** The player dies and respawns: death and drops events, then the clone event for the new player. */
    public ServerPlayer dieAndRespawn(ServerPlayer dead) {
        dead.die(new DamageSource(net.minecraft.core.Holder.direct(new DamageType("generic", 0.0F)), null));
        ServerPlayer respawned = new ServerPlayer(server, overworld(), dead.getGameProfile());
        // The new player stands where the old one died rather than at a spawn point, and no
        // PlayerRespawnEvent follows the clone.
        respawned.setPos(dead.getX(), dead.getY(), dead.getZ());
        respawned.copyAttachmentsFrom(dead, true);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, dead, true));
        dead.getTags().forEach(respawned::addTag);
        dead.discard();
        server.getPlayerList().getPlayers().remove(dead);
        server.getPlayerList().getPlayers().add(respawned);
        overworld().addNewPlayer(respawned);
        if (dead == player) {
            player = respawned;
            delivered = 0;
        }
        return respawned;
    }

    /** A key pressed and released on the client, then a client tick to act on it. */
    public void pressKey(int key, int modifiers) {
        minecraft.keyboardHandler.keyPress(minecraft.getWindow().getWindow(), key, 0, GLFW.GLFW_PRESS, modifiers);
        minecraft.keyboardHandler.keyPress(minecraft.getWindow().getWindow(), key, 0, GLFW.GLFW_RELEASE, modifiers);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        syncClient();
    }
}
