package com.soldabex.safe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a test in the com.soldabex.safe program: its manifest and the resource APK of the pom's
 * second aapt run, where com/android/tools/test_config.properties names the first program's.
 * That APK numbers the support libraries' resources otherwise than the first one, whose ids
 * their R classes hold: as the second program's own build would, they take the second's ids
 * (its R.txt).
 */
public class SafeRunner extends RobolectricTestRunner {
    private static final Path R_DIR = Paths.get("target/generated-sources/r");
    private final boolean safe;

    public SafeRunner(Class<?> testClass) throws InitializationError {
        this(testClass, true);
    }

    SafeRunner(Class<?> testClass, boolean safe) throws InitializationError {
        super(testClass);
        this.safe = safe;
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        if (!safe) {
            return super.getBuildSystemApiProperties();
        }
        Properties properties = new Properties();
        properties.setProperty("android_merged_manifest", "src/main/safe/AndroidManifest.xml");
        properties.setProperty("android_resource_apk", "target/safe-resources.ap_");
        return properties;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        if (safe) {
            useSafeIds(sandbox.getRobolectricClassLoader());
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void useSafeIds(ClassLoader loader) throws Exception {
        Map<String, String> ids = new HashMap<String, String>();
        for (String line : Files.readAllLines(Paths.get("target/safe-symbols/R.txt"))) {
            String[] symbol = line.split(" ", 4);
            ids.put(symbol[1] + " " + symbol[2], symbol[3]);
        }
        List<Path> libraries;
        try (Stream<Path> files = Files.walk(R_DIR)) {
            libraries = files.filter(f -> f.endsWith("R.java") && !f.startsWith(R_DIR.resolve("com"))).collect(Collectors.toList());
        }
        for (Path library : libraries) {
            String name = R_DIR.relativize(library.getParent()).toString().replace('/', '.') + ".R";
            for (Class<?> type : loader.loadClass(name).getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    String value = ids.get(type.getSimpleName() + " " + field.getName());
                    if (value == null) {
                        continue;
                    }
                    if (field.getType() == int.class && !Modifier.isFinal(field.getModifiers())) {
                        field.setInt(null, Integer.decode(value));
                    } else if (field.getType() == int[].class) {
                        int[] array = (int[]) field.get(null);
                        String[] items = value.replaceAll("[{} ]", "").split(",");
                        for (int i = 0; i < array.length; i++) {
                            array[i] = Integer.decode(items[i]);
                        }
                    }
                }
            }
        }
    }

    /** StartApp's runner: the com.soldabex.safe program with -Dapp=safe, else the first one. */
    public static class Chosen extends SafeRunner {
        public Chosen(Class<?> testClass) throws InitializationError {
            super(testClass, "safe".equals(System.getProperty("app")));
        }
    }
}
