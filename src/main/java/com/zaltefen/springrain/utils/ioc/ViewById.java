/*
 * Field annotation kept at runtime that holds one int view id, read through reflection when
 * annotated fields are processed.
 */
package com.zaltefen.springrain.utils.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewById {
    int value();
}
