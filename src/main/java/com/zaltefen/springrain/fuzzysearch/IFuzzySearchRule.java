/*
 * Decides whether one item matches the typed input.
 */
package com.zaltefen.springrain.fuzzysearch;

import java.util.List;

/**
 * 模糊搜索规则：判断一项是否匹配输入
 */
public interface IFuzzySearchRule {
    boolean accept(CharSequence constraint, String itemSource, List<String> itemPinYinList);
}
