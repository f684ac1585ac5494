/*
 * Copies a jar entry by entry. Each .class entry goes through an ASM ClassRemapper that renames
 * types whose internal name starts with the support-library Fragment prefix, and every other
 * entry's bytes are written out unchanged.
 */
import java.io.*;
import java.util.zip.*;
import jdk.internal.org.objectweb.asm.*;
import jdk.internal.org.objectweb.asm.commons.*;

/** Rewrites Glide 3's android.support.v4.app.Fragment* references to androidx.fragment.app: Remap in.jar out.jar */
public class Remap {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // The prefix up to "app/" is 23 characters, so
                // android/support/v4/app/FragmentManager becomes
                // androidx/fragment/app/FragmentManager; any name starting with Fragment matches.
                return name.startsWith("android/support/v4/app/Fragment") ? "androidx/fragment/app/" + name.substring(23) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flag 0 keeps max stack sizes and frames as read instead of recomputing them.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
    }
}
