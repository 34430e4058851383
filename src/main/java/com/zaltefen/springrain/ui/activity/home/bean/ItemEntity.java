/*
 * Stores its three constructor values as given and never changes them. The search side reads the
 * name through getSourceKey and the pinyin list through getFuzzyKey. getmMatchDetailBean returns
 * the match that the item stands for.
 */
package com.zaltefen.springrain.ui.activity.home.bean;

import com.zaltefen.springrain.fuzzysearch.IFuzzySearchItem;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;

import java.util.List;

/**
 * 模糊搜索的一项：赛事名、赛事名的拼音、赛事本身
 */
public class ItemEntity implements IFuzzySearchItem {
    private String mValue;
    /**
     * Kept as passed, so the caller's list is shared rather than copied, and null is not checked.
     */
    private List<String> mPinyinList;
    private MatchDetailBean mMatchDetailBean;

    public ItemEntity(String value, List<String> pinyinList, MatchDetailBean matchDetailBean) {
        mValue = value;
        mPinyinList = pinyinList;
        mMatchDetailBean = matchDetailBean;
    }

    public MatchDetailBean getmMatchDetailBean() {
        return mMatchDetailBean;
    }

    @Override
    public String getSourceKey() {
        return mValue;
    }

    @Override
    public List<String> getFuzzyKey() {
        return mPinyinList;
    }
}
