/*
 * Prepares Android inputs for a plain Maven build. Each AAR path listed in aars-main.txt and
 * aars-test.txt is unpacked once under build/aars, the classes of its jars are copied into classes
 * or test-classes, and its resource folder and manifest package are collected. Those folders and
 * packages then feed a single aapt run that writes R sources to generated-sources/r and the
 * packaged resources to resources.ap_. Last, test_config.properties is written under test-classes,
 * naming the manifest, an assets folder and that resources file; a missing or blank list file is
 * skipped.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build-time step (run by Maven in generate-sources): unpacks the AARs that Maven lists but does not put on a
 * class path, merges their classes into the output folders, runs aapt once for R and the resource table, and
 * writes the config Robolectric reads from the test class path.
 * Args: source root, build directory, framework-res.apk.
 */
public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path src = Paths.get(args[0]), build = Paths.get(args[1]);
        String framework = args[2];
        List<String> resDirs = new ArrayList<>();
        // A TreeSet sorts the packages and drops duplicates, so a library listed for both main and
        // test yields one entry and the --extra-packages value is the same from run to run.
        Set<String> packages = new TreeSet<>();
        // Main libraries are handled first, so their res folders come before test ones in the -S
        // order below; resDirs and packages accumulate across both calls.
        unpackAll(build, build.resolve("aars-main.txt"), build.resolve("classes"), resDirs, packages);
        unpackAll(build, build.resolve("aars-test.txt"), build.resolve("test-classes"), resDirs, packages);

        Path gen = build.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = build.resolve("resources.ap_");
        // -m with -J makes aapt write R.java into gen, -F writes the compiled resources, -f
        // overwrites earlier output, and --auto-add-overlay lets the later -S folders add
        // resources that the app's own res folder does not define instead of failing.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", src.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", gen.toString(), "-F", apk.toString(), "-S", src.resolve("src/main/res").toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        // The app's own R already comes from its manifest package, so only library packages are
        // passed on; they are joined with colons, e.g. a.b and c.d become a.b:c.d, and each gets
        // its own R copy.
        packages.remove("com.lannefen.gatherpieces");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO puts aapt's output in the build log; a nonzero exit stops the build before the
        // test config is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path assets = src.resolve("src/main/assets");
        // When the project has no assets folder, an empty one is made under build, so
        // android_merged_assets always names an existing directory.
        if (!Files.isDirectory(assets)) {
            assets = build.resolve("assets");
            Files.createDirectories(assets);
        }
        // Placing the file under test-classes puts it on the test class path at
        // com/android/tools/test_config.properties.
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", src.resolve("src/main/AndroidManifest.xml").toString());
        props.setProperty("android_merged_assets", assets.toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", "com.lannefen.gatherpieces");
        try (OutputStream out = Files.newOutputStream(config)) {
            props.store(out, null);
        }
    }

    /** Unpacks each AAR of the list once (a folder per full path) and merges its jars into {@code classes}. */
    static void unpackAll(Path build, Path list, Path classes, List<String> resDirs, Set<String> packages)
            throws IOException {
        // A list file holds paths separated by the platform path separator (':' or ';') and is
        // read as one string; a missing or blank file means no AARs for that scope.
        if (!Files.exists(list)) return;
        String text = new String(Files.readAllBytes(list), "UTF-8").trim();
        if (text.isEmpty()) return;
        Files.createDirectories(classes);
        for (String aar : text.split(Pattern.quote(File.pathSeparator))) {
            // The hex hash of the full path is added to the file name, so two AARs with the same
            // file name from different folders, e.g. lib-1.0.aar in two repositories, unpack to
            // separate folders.
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path dir = build.resolve("aars").resolve(name + "-" + Integer.toHexString(aar.hashCode()));
            // Marker files make the step incremental. .unpacked records the unzip, and one
            // .merged-classes or .merged-test-classes marker per output folder records each merge,
            // so an AAR used by both scopes is unzipped once but merged into each folder.
            Path done = dir.resolve(".merged-" + classes.getFileName());
            if (!Files.exists(dir.resolve(".unpacked"))) {
                unzip(Paths.get(aar), dir);
                Files.createFile(dir.resolve(".unpacked"));
            }
            if (!Files.exists(done)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                        for (Path j : libs) jars.add(j);
                    }
                }
                for (Path j : jars) unzip(j, classes);
                Files.createFile(done);
            }
            Path res = dir.resolve("res");
            Path rtxt = dir.resolve("R.txt");
            // An empty res folder is not passed to aapt. The package is still collected when R.txt
            // is non-empty, so a library that lists resource symbols but has no res of its own
            // still gets an R class.
            boolean hasRes = Files.isDirectory(res) && Files.list(res).findAny().isPresent();
            if (hasRes) resDirs.add(res.toString());
            if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
                // Any AAR reaching this branch must ship an AndroidManifest.xml or readAllBytes
                // throws. Only the first package="..." attribute found is taken.
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    /**
     * Extracts every entry of zip under to, overwriting existing files. Entries whose normalized
     * path falls outside to are skipped, as is any META-INF entry, which keeps jar manifests and
     * signature files out of the merged classes folders.
     */
    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
