package com.example.live_library.domain;

/**
 * Reply of vedioIntf_qryMatchHighLightsByLiveId. It has the same shape as QryMatchHighLightsByLive,
 * whose fields and accessors it takes over; HighlightsBean.DatasBean is that class's DatasBean.
 */
public class HighlightsBean extends QryMatchHighLightsByLive {
}
