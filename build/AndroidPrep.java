// Build helper run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's
// single-file source launcher: `java build/AndroidPrep.java key=value...`.
// 1. unzips every AAR (Maven resolves them, but cannot unpack or class-path them),
// 2. rewrites aapt2-only `<id name="x"/>` value tags into aapt 1's `<item type="id" name="x"/>`,
// 3. copies each AAR's classes.jar (+ libs/*.jar) contents into the main or test output folder,
// 4. runs aapt 1 once: R.java for the app and every AAR package, plus the binary resource apk
//    (resources.arsc + compiled XML + assets) that Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Per-AAR state lives in main's locals only; nothing is kept between runs except the files
 * written.
 */
public class AndroidPrep {
  public static void main(String[] argv) throws Exception {
    Map<String, String> a = new HashMap<>();
    // Every argument must contain '=' and is split at the first one, so a value may itself contain
    // '=': "res=a=b" gives key res and value a=b.
    for (String s : argv) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    Path work = Paths.get(a.get("work"));              // target/aar
    Path classes = Paths.get(a.get("classes"));        // target/classes
    Path testClasses = Paths.get(a.get("testClasses"));// target/test-classes
    List<String> mainAars = split(a.get("mainAars"));  // from dependency:build-classpath, scope runtime
    List<String> allAars = split(a.get("testAars"));   // from dependency:build-classpath, scope test
    List<String> resDirs = new ArrayList<>();
    // Sorted and without duplicates, so the --extra-packages list comes out in the same order on
    // every run.
    Set<String> packages = new TreeSet<>();
    for (String aar : allAars) {
      boolean main = mainAars.contains(aar);
      String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve(main ? "main" : "test").resolve(name);
      unzip(Paths.get(aar), dir);
      Path target = main ? classes : testClasses;
      Path cj = dir.resolve("classes.jar");
      // Classes land directly in the output folder, so the compiler and test runner see them
      // without extra class-path entries; a later jar overwrites same-named files of an earlier
      // one.
      if (Files.exists(cj)) unzip(cj, target);
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : ds) unzip(j, target); }
      // Test-only AARs add classes but neither resources nor R packages.
      if (!main) continue;
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) { fixIds(res); resDirs.add(res.toString()); }
      // Every main AAR must contain AndroidManifest.xml, or readString throws and the build stops.
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
      Path rtxt = dir.resolve("R.txt");
      // A package gets an R class only when its AAR brought resources or a non-empty R.txt; an AAR
      // with an empty res tree and an empty R.txt is left out.
      boolean hasR = resDirs.contains(res.toString()) || (Files.exists(rtxt) && Files.size(rtxt) > 0);
      if (m.find() && hasR) packages.add(m.group(1));
    }
    // The app's own res is the first -S, ahead of every AAR folder.
    List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "--auto-add-overlay",
        "-m", "-J", a.get("genDir"), "-M", a.get("manifest"), "-S", a.get("res")));
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    cmd.addAll(List.of("-A", a.get("assets"), "-I", a.get("framework")));
    // Packages are joined with ':' into one argument.
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    cmd.addAll(List.of("-F", a.get("apk")));
    Files.createDirectories(Paths.get(a.get("genDir")));
    Files.createDirectories(Paths.get(a.get("apk")).getParent());
    System.out.println("[AndroidPrep] " + allAars.size() + " AARs (" + mainAars.size() + " main), " + resDirs.size() + " res dirs");
    System.out.println("[AndroidPrep] " + String.join(" ", cmd));
    // inheritIO sends aapt's output to the build log; a non-zero exit code becomes an exception
    // and fails the phase.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new RuntimeException("aapt failed with exit code " + rc);
  }

  static List<String> split(String s) {
    List<String> out = new ArrayList<>();
    if (s == null) return out;
    // Entries are split on the platform path separator, blanks dropped and the rest trimmed:
    // "a.aar:: b.aar" gives [a.aar, b.aar]. A missing argument gives an empty list.
    for (String p : s.split(File.pathSeparator)) if (!p.isBlank()) out.add(p.trim());
    return out;
  }

  /**
   * True only if a regular file exists somewhere below d, so a res tree of empty folders is never
   * passed to aapt.
   */
  static boolean hasFiles(Path d) throws IOException { try (var s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); } }

  // aapt 1 does not know the <id name="..."/> shorthand that AGP writes into AAR values files.
  static void fixIds(Path res) throws IOException {
    // Matches only a self-closing tag whose single attribute is name: <id name="tag"/> becomes
    // <item type="id" name="tag"/>. Tags with a body or more attributes stay unchanged.
    Pattern id = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
      for (Path vd : ds) try (DirectoryStream<Path> xs = Files.newDirectoryStream(vd, "*.xml")) {
        for (Path x : xs) {
          String s = Files.readString(x);
          String t = id.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
          // Unchanged files are not rewritten.
          if (!t.equals(s)) Files.writeString(x, t);
        }
      }
    }
  }

  static void unzip(Path zip, Path dest) throws IOException {
    Files.createDirectories(dest);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        // A name such as ../x normalizes to a path outside dest and is rejected before anything is
        // written.
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        // ZipInputStream stops reading at the end of the current entry, so only its bytes are
        // copied; REPLACE_EXISTING lets the step run again over the same folders.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
