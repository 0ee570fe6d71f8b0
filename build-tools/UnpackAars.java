/*
 * Copies every file inside the classes.jar of each .aar found under AAR_DIR into a class output
 * directory. The tree is walked once, and each AAR picks its target directory from its parent
 * folder's name. classes.jar is read as a nested zip stream, and each file entry in it is written
 * out, replacing any earlier copy. When AAR_DIR is missing or not a directory, nothing happens.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** java UnpackAars.java AAR_DIR CLASSES TEST_CLASSES: each AAR's classes.jar into (TEST_)CLASSES. */
public class UnpackAars {
  public static void main(String[] args) throws Exception {
    Path root = Paths.get(args[0]);
    if (!Files.isDirectory(root)) return;
    try (Stream<Path> files = Files.walk(root)) {
      for (Path aar : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".aar"))::iterator) {
        // AARs placed directly in a folder named test go to TEST_CLASSES (args[2]); any other,
        // e.g. libs/foo.aar, goes to CLASSES (args[1]).
        boolean test = aar.getParent().getFileName().toString().equals("test");
        Path dest = Paths.get(test ? args[2] : args[1]).toAbsolutePath().normalize();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
          ZipEntry classesJar = zip.getEntry("classes.jar");
          // An AAR with no classes.jar is skipped instead of ending the run.
          if (classesJar == null) continue;
          try (ZipInputStream in = new ZipInputStream(zip.getInputStream(classesJar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
              if (e.isDirectory()) continue;
              Path out = dest.resolve(e.getName()).normalize();
              // Normalizing before startsWith means a name such as ../x, which resolves outside
              // dest, stops the run with an exception instead of being written.
              if (!out.startsWith(dest)) throw new IllegalStateException("bad entry " + e.getName());
              Files.createDirectories(out.getParent());
              // Copies only the current entry from the stream; a class already written by an AAR
              // walked earlier is overwritten.
              Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
    }
  }
}
