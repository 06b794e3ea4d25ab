// Stand-in for the game's data pack resource manager: folders laid out like data packs (<root>/data/<namespace>/<path>); later roots win.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_6860;

public final class FolderResourceManager implements class_6860 {
    private final List<Path> roots;

    public FolderResourceManager(List<Path> roots) { this.roots = roots; }

    @Override
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new HashMap<>();
        for (Path root : roots) {
            // Only folder packs are read here, while the game also loads data packs from zip
            // files.
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path start = namespace.resolve(startingPath);
                    if (!Files.isDirectory(start)) continue;
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = namespace.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                            class_2960 id = class_2960.method_43902(namespace.getFileName().toString().replace("/", ""), path);
                            if (id != null && allowedPathPredicate.test(id)) found.put(id, new class_3298(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
