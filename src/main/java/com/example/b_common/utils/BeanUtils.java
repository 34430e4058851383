package com.example.b_common.utils;

import java.lang.reflect.Field;

public class BeanUtils {

    /**
     * Sets the (possibly private, possibly inherited) field; failures are ignored.
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return;
            }
        }
    }
}
