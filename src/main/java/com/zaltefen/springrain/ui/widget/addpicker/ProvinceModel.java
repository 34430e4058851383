/*
 * Holds one province row with its ID, name and code, and no parent code.
 */
package com.zaltefen.springrain.ui.widget.addpicker;

/**
 *选择地址省级Model
 *
 */
public class ProvinceModel {
	public String ID;
	public String NAME;
	public String CODE;
}
