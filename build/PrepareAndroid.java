/*
 * Prepares the Android parts the JVM build needs. main reads the two AAR path lists from the
 * target folder, unpacks each AAR, and unpacks its jars into the main or test class folder. Only
 * main AARs go further: their resource folders, after rewriteIds, join the app's own as -S inputs
 * to one aapt run, which writes the R sources and the resource package, and their manifest
 * packages become extra R packages. Last it writes the properties file that points at the manifest
 * and that package.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven at generate-sources: unpacks the AARs that Maven resolved, puts their
 * classes on the class paths, makes R and the resource apk with Debian's aapt, and writes the
 * config that tells Robolectric where the manifest and the resources are.
 * Arguments: the project folder and its target folder.
 */
public class PrepareAndroid {
    static final String APP_PACKAGE = "com.ralravio.deletedphotosrecovery.recovery";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        // Each file holds paths joined by the platform path separator. The test list is the base,
        // and main AARs it lacks are appended, so each path appears once.
        List<String> mainAars = readPaths(target.resolve("aars-main.txt"));
        List<String> allAars = readPaths(target.resolve("aars-test.txt"));
        for (String aar : mainAars) {
            if (!allAars.contains(aar)) {
                allAars.add(aar);
            }
        }
        // aapt lets the first -S folder that defines a resource win, so the app's res, listed
        // first, beats the library folders added later. --auto-add-overlay lets those later
        // folders add resources the app lacks.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", "29", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String aar : allAars) {
            // Test-only AARs still unpack their classes, but they stop before the resource and
            // package steps below.
            boolean main = mainAars.contains(aar);
            Path dir = target.resolve("aars").resolve(Path.of(aar).getFileName().toString());
            unzip(Files.newInputStream(Path.of(aar)), dir);
            Path classes = target.resolve(main ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // Classes from all jars merge into one output folder, and a missing classes.jar is
            // skipped.
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    unzip(Files.newInputStream(jar), classes);
                }
            }
            if (!main) {
                continue;
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                rewriteIds(res);
                command.add("-S");
                command.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // A library adds an R package only when it has a non-empty R.txt. The name is its
            // manifest's package attribute, and each name is kept once.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        command.addAll(Arrays.asList("-J", rDir.toString(), "-F", apk.toString()));
        // The packages go as one colon-joined value, e.g. a.b:c.d, and each gets an R class
        // besides the app's own.
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        // A non-zero exit throws before the config is written.
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (code != 0) {
            throw new IllegalStateException("aapt failed with exit code " + code);
        }
        Path config = target.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the entries valid whatever directory the tests run in.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk.toAbsolutePath()
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<String> readPaths(Path file) throws IOException {
        List<String> paths = new ArrayList<>();
        // An empty file yields an empty list. On Unix, a.aar:b.aar followed by a newline yields
        // [a.aar, b.aar].
        for (String path : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        return paths;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // An entry whose normalized path leaves dir, such as ../x, is skipped, so nothing
                // is written outside dir.
                Path out = dir.resolve(entry.getName()).normalize();
                if (!out.startsWith(dir)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copying from the zip stream reads only the current entry. Parents are
                    // created first because an archive may omit its directory entries.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * aapt 1 rejects the short {@code <id name="x"/>} form that some AARs use in values.
     */
    static void rewriteIds(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path xml : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(xml, StandardCharsets.UTF_8);
                // For example <id name="foo" /> becomes <item type="id" name="foo"/>. A file is
                // written back only if something changed.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                if (!fixed.equals(text)) {
                    Files.writeString(xml, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }
}
