import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Build step: unpacks each AAR of a folder. The classes of its classes.jar and libs/*.jar go
 * straight into a class folder; the rest (res/, R.txt, AndroidManifest.xml) into
 * EXPLODED_DIR/&lt;file name without .aar&gt;/.
 * Usage: java build/UnpackAars.java AAR_DIR EXPLODED_DIR CLASSES_DIR
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]), exploded = Paths.get(args[1]), classes = Paths.get(args[2]);
        if (!Files.isDirectory(aarDir)) return;
        Files.createDirectories(classes);
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(aarDir, "*.aar")) {
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = exploded.resolve(name);
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        if (e.isDirectory()) continue;
                        String entry = e.getName();
                        if (entry.equals("classes.jar") || (entry.startsWith("libs/") && entry.endsWith(".jar"))) {
                            copyClasses(new ZipInputStream(zip), classes);
                        } else {
                            write(out.resolve(entry), zip);
                        }
                    }
                }
            }
        }
    }

    /** Reads the nested jar without closing it, since closing would close the AAR's stream. */
    static void copyClasses(ZipInputStream jar, Path classes) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String entry = e.getName();
            if (e.isDirectory() || !entry.endsWith(".class") || entry.startsWith("META-INF/")
                    || entry.endsWith("module-info.class")) continue;
            write(classes.resolve(entry), jar);
        }
    }

    static void write(Path target, InputStream in) throws IOException {
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
    }
}
