package com.elletia.pixelgo.minions.fortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import net.minecraft.world.level.block.Blocks;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J14 fortune categories: built-in, from the config file, and the lookup rebuilt when tags reload. */
public class FortuneCategoriesTest {
    static final String FILE = "config/pixelgo_minions-fortune_categories.json";

    public static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    @Test
    void reloadingTagsRebuildsTheBlockLookup() throws Exception {
        // Starts with a default config file whose category list is empty.
        Game game = Game.start();
        assertTrue(Files.readString(game.runDir.resolve(FILE)).contains("\"categories\": []"));
        assertEquals("wheat", FortuneCategories.of(Blocks.WHEAT.defaultBlockState()).id());
        assertNull(FortuneCategories.of(Blocks.CLAY.defaultBlockState()));

        // The category id comes from the tag file name under fortune/. Clay has one only while the
        // datapack tag exists.
        Path tag = game.runDir.resolve("world/datapacks/clay/data/pixelgo_minions/tags/block/fortune/block.json");
        write(tag, "{\"values\": [\"minecraft:clay\"]}");
        game.command(game.player(), "reload");
        assertEquals("block", FortuneCategories.of(Blocks.CLAY.defaultBlockState()).id());
        // Built-in categories such as ore keep working after a reload.
        assertEquals("ore", FortuneCategories.of(Blocks.COAL_ORE.defaultBlockState()).id());
        Files.delete(tag);
        game.command(game.player(), "reload");
        assertNull(FortuneCategories.of(Blocks.CLAY.defaultBlockState()));
    }

    /** The config file is read at start: a second game started on an edited file, in its own JVM. */
    @Test
    void categoriesFromTheConfigFileTakeEffectOnRestart() throws Exception {
        Path dir = Files.createTempDirectory("pixelgo-restart");
        // The entries are one valid category, one id that is not a valid path, one with an unknown
        // type, and one that reuses a built-in id. Only the first should load.
        write(dir.resolve(FILE), "{\"categories\": [{\"id\": \"glass\", \"type\": \"mining\", \"mature_only\": false},"
                + "{\"id\": \"bad id\", \"type\": \"mining\"}, {\"id\": \"pearl\", \"type\": \"fishing\"},"
                + "{\"id\": \"wheat\", \"type\": \"farming\"}]}");
        // The category's blocks come from a tag named after its id.
        write(dir.resolve("world/datapacks/glass/data/pixelgo_minions/tags/block/fortune/glass.json"),
                "{\"values\": [\"minecraft:glass\"]}");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dpixelgo.gameDir=" + dir, Restarted.class.getName())
                .redirectErrorStream(true).start();
        // The output is read before waiting so the child cannot block on a full pipe.
        String out = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // The new category's attribute exists on the player and starts at 0.
        assertTrue(out.contains("glass MINING pixelgo_minions:fortune/glass attribute 0.0 lookup glass"), out);
        assertTrue(out.contains("Fortune category id 'bad id' is not a valid registry path; skipped."), out);
        assertTrue(out.contains("Fortune category 'pearl' has no valid type; skipped."), out);
        assertTrue(out.contains("Fortune category 'wheat' from the config file collides with a built-in one"), out);
    }

    public static class Restarted {
        public static void main(String[] args) {
            Game game = Game.start();
            FortuneCategory glass = FortuneCategories.byId("glass");
            System.out.println(glass.id() + " " + glass.type() + " " + glass.blocks().location() + " attribute "
                    + game.player().getAttributeValue(glass.attribute()) + " lookup "
                    + FortuneCategories.of(Blocks.GLASS.defaultBlockState()).id());
            System.exit(0);
        }
    }
}
