/*
 * Stand-in for DexKit's native dex reader: reads, with ASM, the class files found on the class
 * path entries of one URLClassLoader and keeps what each class declares and what each method
 * body uses (strings, numbers, invoked methods, fields read and written).
 */
package org.luckypray.dexkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class DexIndex {
    public static final class ClassInfo {
        public String name;
        public String superName;
        public int access;
        public final List<FieldInfo> fields = new ArrayList<>();
        public final List<MethodInfo> methods = new ArrayList<>();
    }

    public static final class FieldInfo {
        public String owner;
        public String name;
        public String desc;
        public int access;
    }

    public static final class MethodInfo {
        public String owner;
        public String name;
        public String desc;
        public int access;
        public final List<String> strings = new ArrayList<>();
        public final List<Number> numbers = new ArrayList<>();
        /** owner, name and descriptor of each invoked method, in order. */
        public final List<String[]> invokes = new ArrayList<>();
        /** owner, name, descriptor and "r" or "w" of each field use, in order. */
        public final List<String[]> fieldUses = new ArrayList<>();
    }

    public final Map<String, ClassInfo> classes = new LinkedHashMap<>();

    public static DexIndex of(ClassLoader loader) throws IOException, URISyntaxException {
        // Unlike DexKit, which reads an app's dex files, this accepts only a URLClassLoader and
        // reads JVM class files from its URLs.
        if (!(loader instanceof URLClassLoader)) {
            throw new IllegalArgumentException("cannot read the classes of " + loader);
        }
        DexIndex index = new DexIndex();
        for (URL url : ((URLClassLoader) loader).getURLs()) {
            File file = new File(url.toURI());
            if (file.isDirectory()) {
                try (Stream<Path> paths = Files.walk(file.toPath())) {
                    for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        index.read(Files.readAllBytes(path));
                    }
                }
            } else if (file.isFile()) {
                try (JarFile jar = new JarFile(file)) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                index.read(in.readAllBytes());
                            }
                        }
                    }
                }
            }
        }
        return index;
    }

    private void read(byte[] bytes) {
        ClassInfo info = new ClassInfo();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                info.name = name;
                info.superName = superName;
                info.access = access;
            }

            @Override
            public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
                FieldInfo field = new FieldInfo();
                field.owner = info.name;
                field.name = name;
                field.desc = desc;
                field.access = access;
                info.fields.add(field);
                return null;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodInfo method = new MethodInfo();
                method.owner = info.name;
                method.name = name;
                method.desc = desc;
                method.access = access;
                info.methods.add(method);
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitLdcInsn(Object value) {
                        constant(value);
                    }

                    @Override
                    public void visitIntInsn(int opcode, int operand) {
                        if (opcode != Opcodes.NEWARRAY) {
                            method.numbers.add(operand);
                        }
                    }

                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode >= Opcodes.ICONST_M1 && opcode <= Opcodes.ICONST_5) {
                            method.numbers.add(opcode - Opcodes.ICONST_0);
                        } else if (opcode == Opcodes.LCONST_0 || opcode == Opcodes.LCONST_1) {
                            method.numbers.add((long) (opcode - Opcodes.LCONST_0));
                        }
                    }

                    @Override
                    public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
                        method.invokes.add(new String[]{owner, name, desc});
                    }

                    @Override
                    public void visitFieldInsn(int opcode, String owner, String name, String desc) {
                        boolean read = opcode == Opcodes.GETFIELD || opcode == Opcodes.GETSTATIC;
                        method.fieldUses.add(new String[]{owner, name, desc, read ? "r" : "w"});
                    }

                    @Override
                    public void visitInvokeDynamicInsn(String name, String desc, Handle bootstrap, Object... arguments) {
                        // String concatenation keeps its literal parts in the bootstrap recipe.
                        for (Object argument : arguments) {
                            constant(argument);
                        }
                    }

                    private void constant(Object value) {
                        if (value instanceof String) {
                            method.strings.add((String) value);
                        } else if (value instanceof Number) {
                            method.numbers.add((Number) value);
                        }
                    }
                };
            }
        }, ClassReader.SKIP_FRAMES | ClassReader.SKIP_DEBUG);
        this.classes.put(info.name, info);
    }

    public List<MethodInfo> allMethods() {
        List<MethodInfo> all = new ArrayList<>();
        for (ClassInfo info : this.classes.values()) {
            all.addAll(info.methods);
        }
        return all;
    }

    public FieldInfo field(String owner, String name) {
        ClassInfo info = this.classes.get(owner);
        if (info != null) {
            for (FieldInfo field : info.fields) {
                if (field.name.equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    public MethodInfo method(String owner, String name, String desc) {
        ClassInfo info = this.classes.get(owner);
        if (info != null) {
            for (MethodInfo method : info.methods) {
                if (method.name.equals(name) && method.desc.equals(desc)) {
                    return method;
                }
            }
        }
        return null;
    }
}
