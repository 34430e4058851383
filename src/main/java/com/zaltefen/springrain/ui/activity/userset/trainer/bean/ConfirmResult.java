/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.zaltefen.springrain.ui.activity.userset.trainer.bean;

public class ConfirmResult {
}
