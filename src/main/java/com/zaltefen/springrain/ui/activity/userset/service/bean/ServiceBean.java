/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltefen.springrain.ui.activity.userset.service.bean;

public class ServiceBean {

}
