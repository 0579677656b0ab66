// Stand-in for the game's resource and data loading: reads the lang files, enchantments, tags and recipes of
// every mod (and of the host's own data) from the classpath, the way the game reads its packs, and the world's data
// packs (<game dir>/world/datapacks/<pack>/data); /reload reads the tags again. Other mods' stand-ins read their own
// data folders through each().
package net.pixelgo.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataPacks {
    private static final Logger LOGGER = LoggerFactory.getLogger("DataPacks");

    public final MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
    public final RegistryAccess registryAccess;
    public final RecipeManager recipes = new RecipeManager();
    private final List<Path> roots = new ArrayList<>();
    private final Path datapacks;

    private DataPacks(ClassLoader loader, Path datapacks) throws Exception {
        this.datapacks = datapacks;
        Set<Path> found = new LinkedHashSet<>();
        for (String marker : List.of("assets", "data")) {
            for (URL url : Collections.list(loader.getResources(marker))) found.add(ModFiles.root(url, marker));
        }
        roots.addAll(found);
        MappedRegistry<Registry<?>> all = new MappedRegistry<>(BuiltInRegistries.REGISTRY.key());
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) all.register(registry.key().location(), registry);
        all.register(Registries.ENCHANTMENT.location(), enchantments);
        registryAccess = RegistryAccess.fromRegistryOfRegistries(all);
    }

    static DataPacks load(ClassLoader loader, Path datapacks) throws Exception {
        DataPacks packs = new DataPacks(loader, datapacks);
        packs.loadLanguage();
        packs.each("data", "enchantment", (id, json) -> packs.enchantments.register(id, Enchantments.fromJson(json)));
        packs.loadTags();
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        packs.each("data", "recipe", (id, json) -> {
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
            if (serializer == null) {
                LOGGER.error("Couldn't load recipe {}: unknown type {}", id, type);
                return;
            }
            // A neoforge:conditions entry is not checked, so a recipe that NeoForge would skip
            // still loads.
            serializer.codec().decode(JsonOps.INSTANCE, JsonOps.INSTANCE.getMap(json).getOrThrow())
                    .resultOrPartial(error -> LOGGER.error("Couldn't load recipe {}: {}", id, error))
                    .ifPresent(recipe -> loaded.add(new RecipeHolder<>(id, recipe)));
        });
        packs.recipes.replaceRecipes(loaded);
        LOGGER.info("Loaded {} recipes, {} enchantments", loaded.size(), packs.enchantments.keySet().size());
        return packs;
    }

    private void loadLanguage() throws IOException {
        Map<String, String> entries = new HashMap<>();
        for (Path root : roots) {
            for (Path file : files(root.resolve("assets"))) {
                // Only en_us files are read, and a later file wins on a shared key; the game also
                // lays the chosen language over English.
                if (file.getFileName().toString().equals("en_us.json") && file.getParent().getFileName().toString().equals("lang")) {
                    read(file).entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
        Language.inject(new Language(entries));
    }

    /** Every tag file: data/<namespace>/tags/<registry>/<path>.json, merged across packs, references resolved. */
    void loadTags() throws IOException {
        Map<String, Map<ResourceLocation, List<String>>> byRegistry = new LinkedHashMap<>();
        for (Path root : packs()) {
            Path data = root.resolve("data");
            for (Path file : files(data)) {
                Path relative = data.relativize(file);
                if (relative.getNameCount() < 4 || !relative.getName(1).toString().equals("tags")) continue;
                String registry = relative.getName(2).toString();
                String path = relative.subpath(3, relative.getNameCount()).toString().replace('\\', '/');
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5));
                JsonObject json = read(file);
                List<String> values = byRegistry.computeIfAbsent(registry, r -> new LinkedHashMap<>()).computeIfAbsent(id, i -> new ArrayList<>());
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    // An object entry keeps only its id and its required flag is ignored, so a
                    // missing entry is logged and dropped; the game fails the whole tag when a
                    // required entry is missing.
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            }
        }
        byRegistry.forEach((registryName, tags) -> {
            // The folder name is always put in the minecraft namespace; the game keeps other
            // namespaces' registries under tags/<namespace>/<path>, which this reads as a registry
            // named after that namespace.
            ResourceLocation registryId = ResourceLocation.withDefaultNamespace(registryName);
            bindTags(registryAccess.registry(ResourceKey.createRegistryKey(registryId)).orElse(null), registryName, tags);
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bindTags(Registry registry, String registryName, Map<ResourceLocation, List<String>> tags) {
        if (!(registry instanceof MappedRegistry mapped)) {
            LOGGER.warn("Tags for unknown registry {} skipped", registryName);
            return;
        }
        Map<TagKey<?>, List<Holder<?>>> bound = new LinkedHashMap<>();
        for (ResourceLocation id : tags.keySet()) {
            bound.put(TagKey.create(mapped.key(), id), resolve(mapped, tags, id, new LinkedHashSet<>()));
        }
        mapped.bindTags((Map) bound);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Holder<?>> resolve(MappedRegistry registry, Map<ResourceLocation, List<String>> tags, ResourceLocation id, Set<ResourceLocation> seen) {
        List<Holder<?>> holders = new ArrayList<>();
        if (!seen.add(id)) return holders;
        for (String value : tags.getOrDefault(id, List.of())) {
            if (value.startsWith("#")) {
                holders.addAll(resolve(registry, tags, ResourceLocation.parse(value.substring(1)), seen));
                continue;
            }
            ResourceLocation entry = ResourceLocation.parse(value);
            Object holder = registry.getHolder(ResourceKey.create(registry.key(), entry)).orElse(null);
            if (holder == null) LOGGER.warn("Tag {} names unknown entry {}", id, entry);
            else holders.add((Holder<?>) holder);
        }
        return holders;
    }

    /** Calls {@code action} for each JSON file directly under <side>/<namespace>/<folder>/ (folder may hold a '/'), by id. */
    public void each(String side, String folder, BiConsumer<ResourceLocation, JsonObject> action) throws IOException {
        int depth = folder.split("/").length + 2;
        for (Path root : packs()) {
            Path base = root.resolve(side);
            for (Path file : files(base)) {
                Path relative = base.relativize(file);
                if (relative.getNameCount() != depth || !relative.subpath(1, depth - 1).toString().replace('\\', '/').equals(folder)) continue;
                String name = relative.getName(depth - 1).toString();
                action.accept(ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), name.substring(0, name.length() - 5)), read(file));
            }
        }
    }

    private List<Path> packs() throws IOException {
        List<Path> packs = new ArrayList<>(roots);
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> listed = Files.list(datapacks)) {
                // Packs come after all classpath data, in name order, and a zipped pack gives no
                // files; the game reads zips and orders packs by the world's enabled list.
                listed.sorted().forEach(packs::add);
            }
        }
        return packs;
    }

    private static List<Path> files(Path base) throws IOException {
        if (!Files.isDirectory(base)) return List.of();
        try (Stream<Path> paths = Files.walk(base)) {
            return paths.filter(path -> path.toString().endsWith(".json")).sorted().toList();
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
