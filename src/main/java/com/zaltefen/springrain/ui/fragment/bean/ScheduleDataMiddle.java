/*
 * Holds a fixtures response whose obj adds group names, months with a nowMonth, and stages with a
 * nowStageId beside the ScheduleBean list.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class ScheduleDataMiddle {

    public int code;
    public String msg;
    public String t;
    public String resultType;
    public List<?> rows;
    public ObjBean obj;

    public static class ObjBean {
        public List<String> groups;
        public List<ScheduleBean> fixturelist;
        public List<String> months;
        public String nowMonth;
        public List<StagesBean> stages;
        public String nowStageId;

        /**
         * stageId is a string both here and in ScheduleBean.
         */
        public static class StagesBean {

            public String stageId;
            public String stageName;
        }
    }
}
