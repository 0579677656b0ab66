// Stand-in for Minecraft 1.21.1 (net.minecraft): a dimension holding block states (air by default), chunks
// (for attachments), entities by id, game/day time, a random source and its registries.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime;
    private BlockPos spawnPos = new BlockPos(0, 0, 0);

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String id) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(id));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public abstract RecipeManager getRecipeManager();

    public long getGameTime() {
        return gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Advances game and day time by one tick. */
    protected void tickTime() {
        gameTime++;
        // Day time always advances here; Minecraft holds it while the daylight-cycle game rule is
        // off.
        dayTime++;
    }

    /** Vanilla sky-darkening rule for a clear sky; only the overworld has a day cycle. */
    public boolean isDay() {
        if (dimension != OVERWORLD) return false;
        double frac = dayTime / 24000.0 - 0.25;
        frac -= Math.floor(frac);
        double smooth = 0.5 - Math.cos(frac * Math.PI) / 2.0;
        float timeOfDay = (float) (frac * 2.0 + smooth) / 3.0F;
        double light = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(timeOfDay * (float) (Math.PI * 2))));
        int skyDarken = (int) ((1.0 - light) * 11.0);
        return skyDarken < 4;
    }

    /** Sky is visible when the dimension has sky light and no block stands above the position. */
    public boolean canSeeSky(BlockPos pos) {
        if (dimension != OVERWORLD) return false;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos other = entry.getKey();
            // Any stored block above blocks the sky here, glass included; Minecraft goes by sky
            // light, which glass lets through.
            if (other.getX() == pos.getX() && other.getZ() == pos.getZ() && other.getY() > pos.getY()) return false;
        }
        return true;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        // The angle is dropped here; Minecraft stores it as the spawn angle.
        this.spawnPos = pos;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        // Flags are ignored here: no neighbour updates, client sync, build-height check or place
        // and remove callbacks, unlike Minecraft.
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        getChunkAt(pos).setUnsaved(true);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, null, entity, ItemStack.EMPTY);
        // Always leaves air; Minecraft leaves the block's fluid, plays the break effect and passes
        // the block entity to the drops.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent((long) chunkX & 0xFFFFFFFFL | ((long) chunkZ & 0xFFFFFFFFL) << 32, k -> new LevelChunk(this, chunkX, chunkZ));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Every chunk counts as loaded; it is created on first access. */
    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    @Override
    @Nullable
    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean requireChunk) {
        return getChunk(chunkX, chunkZ);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        entity.setLevel(this);
        entities.put(entity.getId(), entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /**
     * Does nothing here; Minecraft plays the sound to nearby players except the one given.
     */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }
}
