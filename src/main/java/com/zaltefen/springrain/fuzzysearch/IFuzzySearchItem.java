package com.zaltefen.springrain.fuzzysearch;

import java.util.List;

/**
 * 可被模糊搜索的一项
 */
public interface IFuzzySearchItem {
    /**
     * 原文（如赛事名）
     */
    String getSourceKey();

    /**
     * 原文的拼音写法（全拼、首字母），见 {@link PinyinUtil#getPinYinList(String)}
     */
    List<String> getFuzzyKey();
}
