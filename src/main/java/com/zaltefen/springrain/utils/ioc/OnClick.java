/*
 * Method annotation kept at runtime that carries an array of int view ids, so one annotated method
 * can be bound to several views.
 */
package com.zaltefen.springrain.utils.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description:点击事件
 * 括号填写的是viewId
 */


@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
