package com.torrovik.common.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a table column. Without a column name the field name is used.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";

    /** Default value written into the CREATE TABLE statement. */
    String defaultValue() default "";

    /** The database version that brought the column in. */
    int version() default 1;
}
