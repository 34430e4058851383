/*
 * Declares an empty class with no fields or methods.
 */
package com.zaltefen.springrain.ui.activity.account.bean;

public class UserLogin {
}
