/*
 * Turns text into the pinyin strings that fuzzy search matches against. getPinYinList walks the
 * text one character at a time, asks spell for that character's toneless lowercase readings, and
 * extends every partial full spelling and its matching initials spelling with each reading. The
 * shared FORMAT is set up once in the static block before any lookup.
 */
package com.zaltefen.springrain.fuzzysearch;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 汉字转拼音（pinyin4j）
 */
public class PinyinUtil {
    /**
     * 多音字组合的上限，防止长文本组合过多
     */
    private static final int MAX_COMBINATIONS = 16;

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 文本的拼音写法：全拼（如 "chunyubei"）和首字母（如 "cyb"），多音字各种读法都给出；
     * 非汉字原样保留（小写），空格去掉。
     */
    public static List<String> getPinYinList(String text) {
        List<String> fulls = new ArrayList<>();
        List<String> initials = new ArrayList<>();
        // fulls and initials run in parallel: index i of initials holds the first letters of the
        // spelling at index i of fulls. Both start with one empty entry so the first character has
        // something to extend.
        fulls.add("");
        initials.add("");
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (Character.isWhitespace(c)) {
                    continue;
                }
                List<String> spellings = spell(c);
                List<String> nextFulls = new ArrayList<>();
                List<String> nextInitials = new ArrayList<>();
                for (int i = 0; i < fulls.size(); i++) {
                    for (String s : spellings) {
                        // Caps the spellings at MAX_COMBINATIONS: five characters with two
                        // readings each would give 32, but only the first 16 are kept.
                        if (nextFulls.size() >= MAX_COMBINATIONS) {
                            break;
                        }
                        nextFulls.add(fulls.get(i) + s);
                        nextInitials.add(initials.get(i) + s.charAt(0));
                    }
                }
                fulls = nextFulls;
                initials = nextInitials;
            }
        }
        // Full spellings come first, then initials, with duplicates dropped; null or
        // all-whitespace text gives a single empty string.
        Set<String> result = new LinkedHashSet<>(fulls);
        result.addAll(initials);
        return new ArrayList<>(result);
    }

    private static List<String> spell(char c) {
        List<String> list = new ArrayList<>();
        String[] pinyins = null;
        try {
            pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        if (pinyins != null) {
            for (String p : pinyins) {
                // Without tones two readings can become the same string, so each is kept once.
                if (!list.contains(p)) {
                    list.add(p);
                }
            }
        }
        // A character with no reading, or a failed lookup, stands for itself in lowercase.
        if (list.isEmpty()) {
            list.add(String.valueOf(c).toLowerCase(Locale.ROOT));
        }
        return list;
    }
}
