package com.elletia.pixelgo.minions.fortune.registry;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads {@code pixelgo_minions-fortune_categories.json} from the config
 * directory. Blocks are <em>not</em> listed here; they come from the tag
 * {@code #pixelgo_minions:fortune/<id>}.
 *
 * The file is only a template on first launch. Categories added or removed
 * later take effect on restart, because attributes are registry entries.
 */
public final class FortuneCategoryFile {

    private static final String FILE_NAME = "pixelgo_minions-fortune_categories.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** Creates the template when missing; returns no categories that session. */
    public static List<CategoryDefinition> load() {
        // The file lives directly in the platform's config directory.
        Path path = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        // On first launch the template is written and nothing is returned. The template's category
        // list is empty anyway.
        if (!Files.exists(path)) {
            writeTemplate(path);
            return List.of();
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // A root that is not a JSON object throws here and ends up in the catch below.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            return parse(root);
        } catch (Exception exception) {
            // A malformed file must not stop loading; the built-in categories still apply.
            PixelGOMinions.LOGGER.error("Could not read {}; no extra fortune categories were added.", FILE_NAME, exception);
            return List.of();
        }
    }

    private static List<CategoryDefinition> parse(JsonObject root) {
        List<CategoryDefinition> definitions = new ArrayList<>();
        if (!root.has("categories")) {
            return definitions;
        }

        // A "categories" value that is not an array throws, and load() then drops the whole file,
        // valid entries included.
        JsonArray categories = root.getAsJsonArray("categories");
        for (JsonElement element : categories) {
            // A non-object entry throws, which likewise rejects every entry in the file.
            JsonObject entry = element.getAsJsonObject();

            // Lowercased before validation, so "Wheat" is accepted as "wheat". A missing id fails
            // the pattern.
            String id = entry.has("id") ? entry.get("id").getAsString().toLowerCase(Locale.ROOT) : "";
            if (!id.matches("[a-z0-9_]+")) {
                // The id becomes a resource path and an attribute name; it must
                // be a valid registry path.
                PixelGOMinions.LOGGER.error("Fortune category id '{}' is not a valid registry path; skipped.", id);
                continue;
            }

            // An unknown type skips only this entry.
            FortuneType type = FortuneType.byId(entry.has("type") ? entry.get("type").getAsString().toLowerCase(Locale.ROOT) : "");
            if (type == null) {
                PixelGOMinions.LOGGER.error("Fortune category '{}' has no valid type; skipped.", id);
                continue;
            }

            // mature_only defaults to true, primary_drops to false.
            boolean matureOnly = !entry.has("mature_only") || entry.get("mature_only").getAsBoolean();
            boolean primaryDrops = entry.has("primary_drops") && entry.get("primary_drops").getAsBoolean();

            // Duplicate ids are not filtered here. FortuneAttributes.registerSpecialized keeps the
            // first one.
            definitions.add(new CategoryDefinition(id, type, matureOnly, primaryDrops));
            PixelGOMinions.LOGGER.info("Registered fortune category '{}' ({}) from {}.", id, type.id(), FILE_NAME);
        }

        return definitions;
    }

    private static void writeTemplate(Path path) {
        JsonObject root = new JsonObject();
        root.addProperty("_comment",
                "Extra fortune categories. Each one registers the attribute "
                        + "pixelgo_minions:<id>_fortune and reads its blocks from the tag "
                        + "#pixelgo_minions:fortune/<id>. "
                        + "Set primary_drops to true to also honour #pixelgo_minions:fortune_drop/<id>. "
                        + "Adding blocks to an existing category needs only a datapack tag, not an entry here. "
                        + "Changes take effect on restart.");
        root.add("categories", new JsonArray());

        try {
            // Creates the config directory if it does not exist yet.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException exception) {
            // A write failure is only logged. The file is still missing next launch, so the
            // template is tried again.
            PixelGOMinions.LOGGER.warn("Could not write the {} template.", FILE_NAME, exception);
        }
    }

    private FortuneCategoryFile() {
    }
}
