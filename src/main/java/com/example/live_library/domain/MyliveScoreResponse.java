package com.example.live_library.domain;

import java.util.ArrayList;

/**
 * Reply of mobLive_qryMySocre / mobLive_liveScore. obj holds the live's average score, the number
 * of raters and the id of the score the user gave (currScoreId); datas lists the score levels
 * (one per star, grade 1..n).
 */
public class MyliveScoreResponse {

    private String retCode;
    private String retMsg;
    private Obj obj;
    private ArrayList<Datas> datas;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public Obj getObj() {
        return obj;
    }

    public ArrayList<Datas> getDatas() {
        return datas;
    }

    public static class Obj {
        private String liveScore;
        private int totalNum;
        private int currScoreId;

        public String getLiveScore() {
            return liveScore;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getCurrScoreId() {
            return currScoreId;
        }
    }

    public static class Datas {
        private int id;
        private String score;
        private String scoreDesc;
        private int grade;

        public int getId() {
            return id;
        }

        public String getScore() {
            return score;
        }

        public String getScoreDesc() {
            return scoreDesc;
        }

        public int getGrade() {
            return grade;
        }
    }
}
