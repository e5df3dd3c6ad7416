// Build step run by Maven (exec-maven-plugin): unpacks the AndroidX AARs that maven-dependency-plugin
// copied to target/aars, puts their classes into target/classes, rewrites the few aapt2-only resource
// forms that Debian's aapt (v1) rejects, and runs aapt once to make R for the app and each library.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted so the library res folders reach aapt in the same order on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            // A folder left from an earlier run counts as already unpacked and fixed; delete it to
            // redo the extraction and the resource rewrites.
            if (!Files.exists(dir)) {
                unzip(Files.newInputStream(aar), dir);
                try (Stream<Path> s = Files.walk(dir)) {
                    // Every jar inside the AAR, not only classes.jar, is spread into
                    // target/classes; a class met twice keeps the copy extracted last.
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                        unzip(Files.newInputStream(jar), classes);
                    }
                }
                if (Files.isDirectory(dir.resolve("res"))) fixResources(dir.resolve("res"));
            }
            Path rtxt = dir.resolve("R.txt");
            // Added on every run, unlike the unpacking above, so the aapt command always lists
            // every unpacked library's res folder.
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            // Only libraries with a non-empty R.txt give their manifest package to
            // --extra-packages, so aapt writes an R class for that package too.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path gen = Files.createDirectories(target.resolve("generated-sources/r"));
        // -m with -J writes R.java under package folders; the app's own res comes first because
        // aapt gives the leftmost -S priority, and --auto-add-overlay lets later folders add names
        // the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output reaches the Maven log through inheritIO; a non-zero exit stops the build
        // here.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // normalize folds ../ parts, so an entry named ../x resolves outside dest and the
                // startsWith check below drops it.
                Path out = dest.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(dest) || e.getName().endsWith("module-info.class")) continue;
                // Directory entries are skipped, so each file makes its own parent folders.
                Files.createDirectories(out.getParent());
                // Copies just the current entry, since a ZipInputStream reads to the end of one
                // entry at a time.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The aapt2-only forms met in this set of AARs, written in the form aapt v1 reads. */
    static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // All XML paths are gathered before any file is rewritten.
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            // Examples: <id name="a"/> becomes <item type="id" name="a"/>; format is dropped from
            // attr tags naming an android: attribute, before or after name; <dimen
            // name="w">50%</dimen> becomes <item type="dimen" name="w">50%</item>.
            String text = Files.readString(f), fixed = text
                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            // Outside the values folders, as in layouts, each "@id/ reference becomes "@+id/, so
            // the id is declared where it is used.
            if (!f.getParent().getFileName().toString().startsWith("values")) {
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            // Files that need none of the rewrites are left untouched.
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }
}
