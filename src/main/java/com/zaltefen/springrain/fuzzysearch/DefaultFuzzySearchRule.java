/*
 * Matches an item when the typed text, with spaces removed and lowercased, appears in the item's
 * text normalized the same way or in any of its pinyin spellings.
 */
package com.zaltefen.springrain.fuzzysearch;

import java.util.List;
import java.util.Locale;

/**
 * 默认规则：原文包含输入，或某个拼音写法（全拼/首字母）包含输入；不分大小写，忽略空格
 */
public class DefaultFuzzySearchRule implements IFuzzySearchRule {

    @Override
    public boolean accept(CharSequence constraint, String itemSource, List<String> itemPinYinList) {
        // constraint must not be null; "C Y" becomes "cy", which matches a spelling "cyb" through
        // contains.
        String input = constraint.toString().replace(" ", "").toLowerCase(Locale.ROOT);
        if (itemSource != null && itemSource.replace(" ", "").toLowerCase(Locale.ROOT).contains(input)) {
            return true;
        }
        if (itemPinYinList != null) {
            for (String pinyin : itemPinYinList) {
                if (pinyin != null && pinyin.contains(input)) {
                    return true;
                }
            }
        }
        return false;
    }
}
