/*
 * Empty class with no fields; LiveListObj stores its next-live entry as a LiveDatasBean.
 */
package com.zaltefen.springrain.ui.activity.userset.live.bean;

public class UserTodayNextLiveBean {
}
