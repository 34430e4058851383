/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.zaltefen.springrain.ui.activity.userset.set.bean;

public class SystemSetBean {

}
