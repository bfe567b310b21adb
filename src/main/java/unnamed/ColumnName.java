package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column of a field of a record class of the older database layer, given as name or value, with
 * the default value written into the CREATE TABLE statement.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnName {
    String name() default "";

    String value() default "";

    String defaultValue() default "";

    /** A column kind mark that some records carry; the column's type comes from the field. */
    int type() default 0;
}
