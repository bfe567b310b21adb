package unnamed;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Fills the view fields of an activity after its content view is set.
 */
public class Injector {
    public static Injector instance;

    /**
     * Fields declared on the activity's class and annotated with an id resource get the view with
     * that id. A field that cannot be set is printed and left unchanged.
     */
    public static void inject(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectResource.class)) {
                int id = field.getAnnotation(InjectResource.class).id();
                try {
                    if ("id".equals(activity.getResources().getResourceTypeName(id))) {
                        field.setAccessible(true);
                        field.set(activity, activity.findViewById(id));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
