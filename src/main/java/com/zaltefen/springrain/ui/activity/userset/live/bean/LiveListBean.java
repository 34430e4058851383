/*
 * Groups the live entries that share one liveDate.
 */
package com.zaltefen.springrain.ui.activity.userset.live.bean;

import java.io.Serializable;
import java.util.List;

public class LiveListBean implements Serializable {

    public long liveDate;
    public List<LiveDatasBean> liveDatas;


}
