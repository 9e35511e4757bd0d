/*
 * Prepares Android library archives for a build that runs plain javac and Robolectric, in one
 * fixed order. main wipes the work and gen trees, unpacks each archive, copies its jars into the
 * class directories, and rewrites library resources through fixRes. It then merges manifests with
 * mergeManifests and runs aapt once over the merged manifest and every rewritten resource folder.
 * Finally it reads aapt's R.txt into an id map that writeLibraryR uses to emit one R class per
 * library package. aapt must run after the rewrite and the merge because it reads their output
 * files, and the library R classes must come after aapt because they depend on its R.txt.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Turns the AAR files that maven-dependency-plugin copied into target/ into something plain
 * javac + Robolectric can use. Run with the JDK's single-file source launcher (java AarPrep.java).
 *
 *  1. unzips every AAR, and extracts its classes.jar (+ libs/*.jar) into the classes dir
 *     (main-scope AARs -> target/classes, test-scope AARs -> target/test-classes);
 *  2. merges the AAR manifests into the app manifest (tiny subset of AGP's merger), and copies
 *     every main AAR's res/ into target/aar-res, patched so that aapt v1 accepts it;
 *  3. runs aapt v1 once: app R.java (final ids), R.txt and the resource apk Robolectric loads;
 *  4. writes an R.java per library package, holding only the symbols of that AAR's R.txt with
 *     the ids aapt assigned (what AGP does; aapt's --extra-packages would write the complete R
 *     ~50 times, >100 MB of source).
 *
 * Arguments (key=value): aars, testAars, work, classes, testClasses, gen, apk, manifest, res,
 * frameworkRes, aapt, package, androidJar (the android-all jar, for framework attr ids),
 * mergedManifest (output: app manifest + library components, for aapt and Robolectric).
 */
public class AarPrep {
  /**
   * fixRes skips every resource folder whose trailing -vN qualifier is above this value, so
   * values-v30 is dropped and values-v29 is kept. Symbols defined only in dropped folders get no
   * id from aapt and end up as 0 in the library R classes.
   */
  static final int MAX_API = 29; // Debian's framework-res.apk is Android 10

  public static void main(String[] args) throws Exception {
    Map<String, String> opts = new HashMap<>();
    // Each argument is split at its first '=', so a value may itself contain '=', and a repeated
    // key overwrites the earlier one. An argument without '=' makes indexOf return -1 and
    // substring throw.
    for (String a : args) opts.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
    Path work = Paths.get(opts.get("work"));
    Path gen = Paths.get(opts.get("gen"));
    // Both output trees start empty, so an R.java for a library that is no longer present cannot
    // survive from an earlier run. The class directories are not cleared; extracted entries
    // overwrite existing files in place.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(gen);
    long t0 = System.currentTimeMillis();

    // list returns the .aar and .jar files sorted by path, or an empty list if the directory is
    // missing. This keeps the extraction order stable, so a later archive always overwrites an
    // earlier one's entry with the same path.
    List<Path> mainAars = list(Paths.get(opts.get("aars")));
    List<Path> testAars = list(Paths.get(opts.get("testAars")));
    List<String> resArgs = new ArrayList<>();
    List<Path> libManifests = new ArrayList<>();
    Map<String, List<Path>> libRTxt = new TreeMap<>(); // package -> R.txt files
    for (Path aar : mainAars) {
      // Each archive is unpacked into a folder named after the file without its extension, e.g.
      // foo.aar becomes work/aar/foo.
      Path dir = work.resolve("aar").resolve(stripExt(aar));
      unzip(aar, dir, null);
      extractJars(dir, Paths.get(opts.get("classes")));
      if (Files.exists(dir.resolve("AndroidManifest.xml"))) libManifests.add(dir.resolve("AndroidManifest.xml"));
      Path res = dir.resolve("res");
      // A res tree with no regular file at any depth is not passed to aapt. Each kept tree adds
      // one -S pair, which is why the summary line divides resArgs.size() by 2.
      if (Files.isDirectory(res) && hasFiles(res)) {
        Path fixed = work.resolve("aar-res").resolve(stripExt(aar));
        fixRes(res, fixed);
        resArgs.add("-S");
        resArgs.add(fixed.toString());
      }
      Path rtxt = dir.resolve("R.txt");
      // R.txt files are grouped by the package in the archive's manifest, so archives sharing a
      // package produce one merged R class. An empty R.txt contributes nothing.
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) libRTxt.computeIfAbsent(manifestPackage(dir), k -> new ArrayList<>()).add(rtxt);
    }
    // Test-scope archives contribute only classes; their manifests, resources and symbols are
    // never read.
    for (Path aar : testAars) {
      Path dir = work.resolve("aar-test").resolve(stripExt(aar));
      unzip(aar, dir, null);
      extractJars(dir, Paths.get(opts.get("testClasses")));
    }

    Path merged = Paths.get(opts.get("mergedManifest"));
    // The merged manifest must exist before aapt runs, since aapt reads it through -M and
    // Robolectric loads it later.
    mergeManifests(Paths.get(opts.get("manifest")), libManifests, opts.get("package"), merged);

    Path symbols = work.resolve("symbols");
    Files.createDirectories(symbols);
    Path apk = Paths.get(opts.get("apk"));
    Files.createDirectories(apk.getParent());
    // -m with -J makes aapt write the app's R.java into gen, and -I supplies the framework
    // resources that android: references resolve against. --auto-add-overlay lets the later -S
    // folders add new resources instead of only overriding existing ones.
    List<String> cmd = new ArrayList<>(List.of(opts.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", merged.toString(), "-I", opts.get("frameworkRes"),
        "-S", opts.get("res")));                      // app res first: it wins over library res
    cmd.addAll(resArgs);
    // Assets are optional: the -A pair is added only when an assets key is given and it names an
    // existing directory.
    if (opts.containsKey("assets") && Files.isDirectory(Paths.get(opts.get("assets")))) cmd.addAll(List.of("-A", opts.get("assets")));
    // --output-text-symbols makes aapt write R.txt into the symbols directory. That file is the
    // only source of final ids for the library R classes.
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", symbols.toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    // A non-zero exit aborts with the full command line in the message; aapt's own messages have
    // already reached the console through inheritIO.
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // An R.txt line has four space-separated fields, e.g. "int attr colorAccent 0x7f030001". The
    // key becomes "attr colorAccent" and the value is the rest of the line. The split limit of 4
    // keeps an int[] value, with its spaces, as one brace list.
    Map<String, String> ids = new HashMap<>(); // "type name" -> value
    for (String l : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]);
    }
    // The app package is removed because aapt already wrote its R.java at the same path,
    // gen/<package>/R.java, and a library R would overwrite it.
    libRTxt.remove(opts.get("package"));
    // With a null parent, android.R$attr is looked up in the given jar and the bootstrap classes
    // instead of the tool's own class path.
    ClassLoader androidJar = new java.net.URLClassLoader(new java.net.URL[] {Paths.get(opts.get("androidJar")).toUri().toURL()}, null);
    for (Map.Entry<String, List<Path>> e : libRTxt.entrySet()) writeLibraryR(e.getKey(), e.getValue(), ids, gen, androidJar);
    System.out.printf("AarPrep: %d main AARs (%d with res), %d test AARs, %d library R classes, %d ms%n",
        mainAars.size(), resArgs.size() / 2, testAars.size(), libRTxt.size(), System.currentTimeMillis() - t0);
  }

  /**
   * Library R: only the library's own symbols, values taken from the app's R.txt. A symbol the app
   * R.txt lacks is a resource that lived only in a dropped -v30+ folder (value 0), or a styleable
   * entry for a framework attribute newer than framework-res (android:lStar): for those the
   * library gets its own copy of the styleable array with the real framework attr id (read from
   * the android-all jar) inserted, and re-numbered indices, so TypedArray lookups stay correct.
   */
  static void writeLibraryR(String pkg, List<Path> rtxts, Map<String, String> ids, Path gen,
      ClassLoader androidJar) throws Exception {
    // Entries keep R.txt line order, so generated fields follow the library's own order. Each
    // value is the app id aapt assigned, or null when the app R.txt lacks the symbol.
    Map<String, String> sym = new LinkedHashMap<>(); // "type name" -> value
    // Java type of each symbol, "int" or "int[]", taken from the first field of its R.txt line.
    Map<String, String> kinds = new HashMap<>();
    for (Path rtxt : rtxts) for (String l : Files.readAllLines(rtxt)) {
      String[] f = l.split(" ", 4);
      // Malformed lines are skipped. When several R.txt files share a package, the first
      // definition of a symbol wins.
      if (f.length != 4 || sym.containsKey(f[1] + " " + f[2])) continue;
      kinds.put(f[1] + " " + f[2], f[0]);
      sym.put(f[1] + " " + f[2], ids.get(f[1] + " " + f[2]));
    }
    // styleables with missing entries
    for (String key : new ArrayList<>(sym.keySet())) {
      // Keys are iterated from a snapshot while the body rewrites values in sym. Only arrays that
      // aapt did assign are patched; an array missing from the app R.txt is written as an empty
      // array later.
      if (!kinds.get(key).equals("int[]") || sym.get(key) == null) continue;
      String name = key.substring("styleable ".length());
      // Collects index fields named <styleable>_android_<attr> that are ints with no app value,
      // meaning the attribute is unknown to framework-res.
      List<String> missing = new ArrayList<>();
      for (String k : sym.keySet())
        if (k.startsWith("styleable " + name + "_android_") && sym.get(k) == null && kinds.get(k).equals("int"))
          missing.add(k);
      if (missing.isEmpty()) continue;
      List<Integer> old = parseArray(sym.get(key));
      // The set drops duplicates and orders ids as unsigned 32-bit numbers, so the rebuilt array
      // stays in ascending id order.
      TreeSet<Integer> all = new TreeSet<>(Comparator.comparingLong(i -> i & 0xffffffffL));
      all.addAll(old);
      Map<String, Integer> fw = new HashMap<>();
      for (String k : missing) {
        String attr = k.substring(("styleable " + name + "_android_").length());
        // The id is read from the static field of android.R$attr without initialising the class.
        // An attribute missing from the jar throws NoSuchFieldException and stops the build.
        int id = Class.forName("android.R$attr", false, androidJar).getField(attr).getInt(null);
        fw.put(k, id);
        all.add(id);
      }
      List<Integer> now = new ArrayList<>(all);
      for (String k : sym.keySet()) {
        if (!k.startsWith("styleable " + name + "_") || !kinds.get(k).equals("int")) continue;
        // New index per entry of this styleable: added framework entries use their fetched id, and
        // others map their old index back to an id through the old array. Example: old {0x10,
        // 0x30} plus a missing framework attr 0x20 gives {0x10, 0x20, 0x30}, so old index 1
        // becomes 2 and the added entry gets 1.
        Integer id = fw.containsKey(k) ? fw.get(k) : (sym.get(k) == null ? null : old.get(Integer.parseInt(sym.get(k))));
        if (id != null) sym.put(k, Integer.toString(now.indexOf(id)));
      }
      // The array is written back in R.txt's own brace format, e.g. { 0x00000010, 0x00000020 }, so
      // the writer below handles patched and unpatched arrays alike.
      sym.put(key, now.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ", "{ ", " }")));
      System.out.println("AarPrep: " + pkg + ".R.styleable." + name + " += framework attrs " + fw.keySet());
    }
    // The TreeMap orders the nested classes by type name, while the fields inside each class keep
    // sym's order.
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (Map.Entry<String, String> e : sym.entrySet()) {
      String[] tn = e.getKey().split(" ");
      String kind = kinds.get(e.getKey());
      // A symbol with no app id becomes 0 or an empty array, so code referring to it still
      // compiles.
      String v = e.getValue() != null ? e.getValue() : (kind.equals("int[]") ? "{ }" : "0");
      // R.txt arrays are brace lists, so prefixing "new int[]" turns them into Java array
      // expressions.
      if (kind.equals("int[]")) v = "new int[]" + v;
      byType.computeIfAbsent(tn[0], k -> new StringBuilder())
          .append("    public static final ").append(kind).append(' ').append(tn[1])
          .append(" = ").append(v).append(";\n");
    }
    StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    byType.forEach((type, body) -> src.append("  public static final class ").append(type)
        .append(" {\n").append(body).append("  }\n"));
    src.append("}\n");
    // Standard source layout, e.g. package a.b goes to gen/a/b/R.java.
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, src);
  }

  /**
   * Strips braces and spaces, splits on commas and drops each element's 0x prefix. Parsing through
   * long and then narrowing lets ids with the high bit set fit into an int. "{ }" yields an empty
   * list.
   */
  static List<Integer> parseArray(String v) {
    List<Integer> out = new ArrayList<>();
    for (String s : v.replaceAll("[{} ]", "").split(","))
      if (!s.isEmpty()) out.add((int) Long.parseLong(s.substring(2), 16));
    return out;
  }

  // ---------------------------------------------------------------- aapt v1 compatibility fixes
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
  /**
   * Captures the macro name from a reference in an attribute value or element text.
   */
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  /**
   * Non-greedy with DOTALL, so each declare-styleable block matches on its own even across lines.
   */
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL);

  /**
   * Works in two passes. The first copies non-XML files unchanged and reads every XML file,
   * collecting macro definitions from all folders. The second expands macro references no matter
   * which file defines them, applies the rewrites and writes each file under the same relative
   * path in dst.
   */
  static void fixRes(Path src, Path dst) throws IOException {
    Map<Path, String> files = new TreeMap<>();
    Map<String, String> macros = new HashMap<>();
    try (Stream<Path> dirs = Files.list(src)) {
      for (Path d : dirs.sorted().collect(Collectors.toList())) {
        // Only a trailing -vN qualifier counts, e.g. drawable-v31 is skipped while values-v21 and
        // values-night are kept.
        Matcher m = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
        if (m.find() && Integer.parseInt(m.group(1)) > MAX_API) continue; // needs newer framework-res
        try (Stream<Path> fs = Files.list(d)) {
          for (Path f : fs.collect(Collectors.toList())) {
            // Non-XML files keep their relative path under dst.
            if (!f.toString().endsWith(".xml")) { copy(f, dst.resolve(src.relativize(f))); continue; }
            String s = Files.readString(f, StandardCharsets.UTF_8);
            // A later definition of the same macro name overwrites an earlier one; folders are
            // read in sorted order.
            Matcher mm = MACRO.matcher(s);
            while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
            files.put(src.relativize(f), s);
          }
        }
      }
    }
    for (Map.Entry<Path, String> e : files.entrySet()) {
      // The first path component is the folder name, so values, values-night and values-v21 all
      // count as value folders.
      boolean values = e.getKey().getName(0).toString().startsWith("values");
      String s = MACRO.matcher(e.getValue()).replaceAll("");           // <macro> is aapt2-only
      // Expansion repeats so a macro whose body refers to another macro still resolves. After ten
      // rounds any remaining reference is left as it is.
      for (int i = 0; i < 10 && s.contains("@macro/"); i++)
        s = MACRO_REF.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
      // Example of the last rewrite: <dimen name="x">50%p</dimen> becomes <item name="x"
      // type="dimen">50%p</item>. The attr rewrites drop the format attribute from references to
      // android: attributes, in either attribute order.
      s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")  // <id> tag
           .replaceAll("<id name=\"([^\"]+)\">([^<]*)</id>", "<item type=\"id\" name=\"$1\">$2</item>")
           .replaceAll("<attr name=\"android:lStar\"\\s*/>\\s*", "")     // API 31 attribute
           .replaceAll("\\s+android:lStar=\"[^\"]*\"", "")
           .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
           .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"")
           .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>",  // fraction dimens
               "<item name=\"$1\" type=\"dimen\">$2</item>");
      // Only value folders hold styleables. Other XML, such as layouts, gets @id/ turned into
      // @+id/, so an id that is used before its defining file is read still gets created.
      if (values) s = dedupeStyleables(s);
      else s = s.replace("=\"@id/", "=\"@+id/");                        // forward @id references
      Path out = dst.resolve(e.getKey());
      Files.createDirectories(out.getParent());
      Files.writeString(out, s, StandardCharsets.UTF_8);
    }
  }

  /**
   * Within each declare-styleable block, keeps the first attr of each name and removes later
   * repeats. Identical attrs in different blocks are left untouched.
   */
  static String dedupeStyleables(String s) {
    return STYLEABLE.matcher(s).replaceAll(m -> {
      Set<String> seen = new HashSet<>();
      StringBuilder out = new StringBuilder();
      // The lookahead split keeps each "<attr " at the start of its part, so the first part holds
      // the opening tag and each later part starts with one attr element.
      for (String part : m.group().split("(?=<attr )")) {
        Matcher a = Pattern.compile("^<attr name=\"([^\"]+)\"").matcher(part);
        // For a repeat, only that attr element is cut: a self-closing one, one with a format, or
        // one with a body up to the first closing attr tag. Any text after it in the part stays.
        if (a.find() && !seen.add(a.group(1)))
          part = part.replaceFirst("(?s)^<attr name=\"[^\"]+\"\\s*(/>|format=\"[^\"]*\"\\s*/>|>.*?</attr>)", "");
        out.append(part);
      }
      // quoteReplacement stops $ or backslashes in the XML from being read as group references by
      // replaceAll.
      return Matcher.quoteReplacement(out.toString());
    });
  }


  // ---------------------------------------------------------------- minimal manifest merger
  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  /**
   * clean removes attributes in this namespace, and xmlns declarations that point to it, from
   * every imported element.
   */
  static final String TOOLS = "http://schemas.android.com/tools";

  /**
   * Very small subset of AGP's manifest merger: library permissions and &lt;application&gt;
   * children (components, meta-data) are appended to the app manifest; a component the app already
   * declares (same tag + android:name) only gets the library's missing meta-data children (that is
   * how Firebase's ComponentDiscoveryService collects its registrars). ${applicationId} is
   * replaced, tools:* attributes are dropped, tools:node="remove" elements are skipped.
   */
  static void mergeManifests(Path app, List<Path> libs, String pkg, Path out) throws Exception {
    // Namespace awareness is needed because attributes are read by namespace URI, not by prefix.
    javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    org.w3c.dom.Document doc = f.newDocumentBuilder().parse(app.toFile());
    org.w3c.dom.Element root = doc.getDocumentElement();
    // Library components are appended to the first application element of the app manifest.
    org.w3c.dom.Element appEl = (org.w3c.dom.Element) root.getElementsByTagName("application").item(0);
    // Libraries are merged in list order, i.e. sorted archive paths. When two libraries declare
    // the same component, the first one's element is kept and later ones only add meta-data.
    for (Path lib : libs) {
      org.w3c.dom.Document l = f.newDocumentBuilder().parse(lib.toFile());
      for (org.w3c.dom.Element e : children(l.getDocumentElement())) {
        String tag = e.getTagName();
        if (tag.equals("uses-permission") || tag.equals("permission")) {
          // Permissions are matched by tag and android:name, and new ones go before application so
          // they stay above it in the output.
          if (find(root, tag, name(e)) == null) root.insertBefore(doc.importNode(clean(e, pkg), true), appEl);
        } else if (tag.equals("application")) {
          for (org.w3c.dom.Element c : children(e)) {
            // A library element marked for removal is simply not imported; nothing is removed from
            // the app manifest.
            if ("remove".equals(c.getAttributeNS(TOOLS, "node"))) continue;
            // An element with no android:name reads as the empty string, so it matches the first
            // unnamed sibling of the same tag.
            org.w3c.dom.Element existing = find(appEl, c.getTagName(), name(c));
            if (existing == null) {
              appEl.appendChild(doc.importNode(clean(c, pkg), true));
            } else {
              // Only meta-data children are added to an existing component; its other children and
              // attributes stay as the app declares them.
              for (org.w3c.dom.Element md : children(c))
                if (md.getTagName().equals("meta-data") && find(existing, "meta-data", name(md)) == null)
                  existing.appendChild(doc.importNode(clean(md, pkg), true));
            }
          }
        }
      }
    }
    Files.createDirectories(out.getParent());
    // A default Transformer serialises the DOM unchanged; INDENT only adds whitespace.
    javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
    t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(out.toFile()));
  }

  /**
   * Returns a deep copy, leaving the library document unchanged, with tools attributes removed and
   * ${applicationId} replaced by pkg in all remaining attribute values of the element and its
   * descendants.
   */
  static org.w3c.dom.Element clean(org.w3c.dom.Element e, String pkg) {
    org.w3c.dom.Element c = (org.w3c.dom.Element) e.cloneNode(true);
    List<org.w3c.dom.Element> all = new ArrayList<>(List.of(c));
    org.w3c.dom.NodeList nl = c.getElementsByTagName("*");
    for (int i = 0; i < nl.getLength(); i++) all.add((org.w3c.dom.Element) nl.item(i));
    for (org.w3c.dom.Element x : all) {
      org.w3c.dom.NamedNodeMap as = x.getAttributes();
      // Runs backwards because removing an attribute shifts the indices of later ones in the live
      // NamedNodeMap.
      for (int i = as.getLength() - 1; i >= 0; i--) {
        org.w3c.dom.Attr a = (org.w3c.dom.Attr) as.item(i);
        // Also catches the xmlns:tools declaration itself, whose value is the namespace URI.
        if (TOOLS.equals(a.getNamespaceURI()) || (a.getName().startsWith("xmlns:") && TOOLS.equals(a.getValue())))
          x.removeAttributeNode(a);
        else a.setValue(a.getValue().replace("${applicationId}", pkg));
      }
    }
    return c;
  }

  /**
   * Direct element children in document order; text, comments and deeper descendants are skipped.
   */
  static List<org.w3c.dom.Element> children(org.w3c.dom.Element e) {
    List<org.w3c.dom.Element> out = new ArrayList<>();
    for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof org.w3c.dom.Element) out.add((org.w3c.dom.Element) n);
    return out;
  }

  static String name(org.w3c.dom.Element e) { return e.getAttributeNS(ANDROID, "name"); }

  /**
   * First direct child with this tag and android:name, or null if there is none.
   */
  static org.w3c.dom.Element find(org.w3c.dom.Element parent, String tag, String name) {
    for (org.w3c.dom.Element c : children(parent))
      if (c.getTagName().equals(tag) && name(c).equals(name)) return c;
    return null;
  }

  // ---------------------------------------------------------------- zip helpers
  static void extractJars(Path aarDir, Path classes) throws IOException {
    // classes.jar comes first, then the sorted libs jars, all into one directory, so a later jar
    // overwrites an earlier one's entry with the same path.
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    if (Files.isDirectory(aarDir.resolve("libs"))) jars.addAll(list(aarDir.resolve("libs")));
    // Each jar's MANIFEST.MF and the .SF, .RSA and .DSA files directly under META-INF are left
    // out; in the shared directory they would overwrite one another.
    for (Path j : jars)
      unzip(j, classes, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)"));
  }

  /**
   * Streams each file entry to dest, replacing existing files. Directory entries are skipped
   * because parent folders are created on demand, and a null filter accepts every entry.
   */
  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || (filter != null && !filter.test(e.getName()))) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // An entry whose normalised path leaves dest, e.g. ../x, is skipped.
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * A regex over the raw manifest text finds the first package="…" occurrence; no XML parsing is
   * involved.
   */
  static String manifestPackage(Path aarDir) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(aarDir.resolve("AndroidManifest.xml")));
    if (!m.find()) throw new IllegalStateException("no package in " + aarDir);
    return m.group(1);
  }

  /**
   * Returns only names ending in .aar or .jar, sorted by path; a missing directory gives an empty
   * list.
   */
  static List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> p.toString().endsWith(".aar") || p.toString().endsWith(".jar")).sorted().collect(Collectors.toList());
    }
  }

  /**
   * True if any regular file exists at any depth; a tree of empty folders counts as empty.
   */
  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Drops only the last extension, e.g. a.b.aar becomes a.b. A name without a dot makes
   * lastIndexOf return -1 and substring throw.
   */
  static String stripExt(Path p) {
    String n = p.getFileName().toString();
    return n.substring(0, n.lastIndexOf('.'));
  }

  static void copy(Path from, Path to) throws IOException {
    Files.createDirectories(to.getParent());
    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * Reverse sorted order puts each child before its parent, so directories are already empty when
   * deleted. A missing path is a no-op.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
