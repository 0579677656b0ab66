// Stand-in for FML's mod discovery: reads META-INF/neoforge.mods.toml from the classpath (mod ids and mixin
// configs) and lists the classes of the files that hold it, loaded without initialising them.
package net.pixelgo.host;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Collects the mod ids, the mixin config names and every class found beside each
 * neoforge.mods.toml on the classpath. FML parses the TOML fully and finds mods in the mods
 * folder. This stub instead matches single lines by regex and keeps only double-quoted modId and
 * config values.
 */
record ModFiles(List<String> modIds, List<String> mixinConfigs, List<Class<?>> classes) {
    static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern ENTRY = Pattern.compile("^\\s*(modId|config)\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    static ModFiles read(ClassLoader loader) throws Exception {
        ModFiles files = new ModFiles(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
            String toml = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
            String section = "";
            for (String line : toml.split("\n")) {
                if (line.startsWith("[")) section = line.trim();
                Matcher entry = ENTRY.matcher(line);
                if (!entry.find()) continue;
                if (section.equals("[[mods]]")) files.modIds.add(entry.group(2));
                if (section.equals("[[mixins]]")) files.mixinConfigs.add(entry.group(2));
            }
            Path root = root(url, MODS_TOML);
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(path).toString().replace('/', '.').replace('\\', '.');
                    files.classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return files;
    }

    /** The root folder of the file holding {@code resource} at {@code url}: a directory, or the inside of a jar. */
    static Path root(URL url, String resource) throws Exception {
        URI uri = url.toURI();
        if ("jar".equals(uri.getScheme())) {
            try {
                return FileSystems.newFileSystem(uri, java.util.Map.of()).getPath("/");
            } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                return FileSystems.getFileSystem(uri).getPath("/");
            }
        }
        Path path = Path.of(uri);
        for (int i = 0; i < resource.split("/").length; i++) path = path.getParent();
        return path;
    }
}
