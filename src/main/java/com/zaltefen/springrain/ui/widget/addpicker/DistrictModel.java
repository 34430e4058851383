/*
 * Holds one county-level row: ID, parent city code, code and name.
 */
package com.zaltefen.springrain.ui.widget.addpicker;

/**
 *选择地址县级Model
 *
 */
public class DistrictModel {

	public String ID;
	public String CITY_CODE;
	public String CODE;
	public String NAME;


}
