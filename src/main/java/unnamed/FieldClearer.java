package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Drops the references a screen holds when it is destroyed, so its views and data can be
 * collected even while something still refers to the screen.
 */
public final class FieldClearer {

    /**
     * Sets every object field declared by clazz (not static, not final, not primitive) to null on
     * target. Fields that cannot be written are skipped.
     */
    public static void clearFields(Class<?> clazz, Object target) {
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (field.getType().isPrimitive() || Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
