/*
 * Holds one city row: ID, owning province code, own code and name.
 */
package com.zaltefen.springrain.ui.widget.addpicker;

/**
 *选择地址城市Model
 *
 */
public class CityModel {
	public String ID;
	public String PROVINCE_CODE;
	public String CODE;
	public String NAME;

}
