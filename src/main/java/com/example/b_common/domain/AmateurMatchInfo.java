/*
 * Adds one MatchInfoBean field, matchinfo, with accessors, to whatever BaseResponse declares.
 */
package com.example.b_common.domain;

public class AmateurMatchInfo extends BaseResponse {
    private MatchInfoBean matchinfo;

    public MatchInfoBean getMatchinfo() {
        return matchinfo;
    }

    public void setMatchinfo(MatchInfoBean matchinfo) {
        this.matchinfo = matchinfo;
    }
}
