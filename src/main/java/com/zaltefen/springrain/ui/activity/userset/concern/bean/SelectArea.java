/*
 * Request body naming a user, a type and the regions that user picked.
 */
package com.zaltefen.springrain.ui.activity.userset.concern.bean;

import java.util.List;

public class SelectArea  {

    public String userId;
    public String type;
    public List<AreaList.ObjBean> appRegion;



}
