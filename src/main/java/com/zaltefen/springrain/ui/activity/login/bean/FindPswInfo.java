/*
 * Class with no fields or methods; instances carry no data.
 */
package com.zaltefen.springrain.ui.activity.login.bean;

public class FindPswInfo {
}
