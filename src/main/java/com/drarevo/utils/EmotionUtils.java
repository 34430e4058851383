package com.drarevo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.drarevo.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji table: text names like "[微笑]" and their images; turns such names in a text into images.
 */
public class EmotionUtils {

    public static Map<String, Integer> mEmojiMap = new LinkedHashMap<>();

    private static final Pattern EMOJI_NAME = Pattern.compile("\\[[^\\[\\]]+\\]");

    static {
        mEmojiMap.put("[微笑]", R.drawable.core_emoji_1);
        mEmojiMap.put("[大笑]", R.drawable.core_emoji_2);
        mEmojiMap.put("[哭]", R.drawable.core_emoji_3);
        mEmojiMap.put("[生气]", R.drawable.core_emoji_4);
        mEmojiMap.put("[点赞]", R.drawable.core_emoji_5);
        mEmojiMap.put("[鼓掌]", R.drawable.core_emoji_6);
        mEmojiMap.put("[足球]", R.drawable.core_emoji_7);
        mEmojiMap.put("[爱心]", R.drawable.core_emoji_8);
    }

    /**
     * @return the image of the emoji name, or 0 when unknown
     */
    public static int getImgByName(String name) {
        Integer id = mEmojiMap.get(name);
        return id == null ? 0 : id;
    }

    /**
     * Replaces every known emoji name in the text by its image, sized to one line of text.
     */
    public static SpannableString getEmojiContent(Context context, String source) {
        SpannableString spannable = new SpannableString(source);
        int size = (int) (context.getResources().getDisplayMetrics().density * 20 + 0.5f);
        Matcher matcher = EMOJI_NAME.matcher(source);
        while (matcher.find()) {
            int resId = getImgByName(matcher.group());
            if (resId == 0) continue;
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) continue;
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
