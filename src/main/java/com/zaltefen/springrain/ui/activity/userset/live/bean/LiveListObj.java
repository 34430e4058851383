/*
 * Holds the list of day groups plus one separate next-today entry for the user.
 */
package com.zaltefen.springrain.ui.activity.userset.live.bean;

import java.io.Serializable;
import java.util.List;

public class LiveListObj implements Serializable {
    public List<LiveListBean> liveList;
    public LiveDatasBean userTodayNextLive;

}
