/*
 * Replacement for ChangeSkin's SkinManager (own code, written from the app's callers). A skin is a
 * resource-name suffix (the app's night skin: "night", e.g. colour line_color -> line_color_night).
 * Views are marked with a String tag "skin:<resource name>:<attr>" (attr = background, textColor
 * or src; several marks may be joined with '|'); injectSkin applies, for each marked view, the
 * resource "<name>_<suffix>" when a skin is on and that resource exists, else "<name>". The chosen
 * suffix is kept in SharedPreferences; registered activities are re-skinned when it changes.
 */
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    private static final String PREF_NAME = "change_skin";
    private static final String KEY_SUFFIX = "skin_suffix";
    private static final String TAG_PREFIX = "skin:";
    private static SkinManager sInstance;

    private Context mContext;
    private String mSuffix = "";
    private final List<Activity> mActivities = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /** Reads the remembered skin. */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String saved = prefs().getString(KEY_SUFFIX, "");
        mSuffix = saved == null ? "" : saved;
    }

    private void ensureInit(Context context) {
        if (mContext == null && context != null) {
            init(context);
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** True while a skin (suffix) is on. */
    public boolean needChangeSkin() {
        return !TextUtils.isEmpty(mSuffix);
    }

    /** The suffix of the skin that is on, "" for the default skin. */
    public String getSuffix() {
        return mSuffix;
    }

    /** Adds the activity to the skinned ones; its views are skinned once its content is set. */
    public void register(final Activity activity) {
        ensureInit(activity);
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mActivities.contains(activity)) {
                    apply(activity);
                }
            }
        });
    }

    public void unregister(Activity activity) {
        mActivities.remove(activity);
    }

    /** Switches to the skin with this suffix, remembers it and re-skins every registered activity. */
    public void changeSkin(String suffix) {
        mSuffix = suffix == null ? "" : suffix;
        if (mContext != null) {
            prefs().edit().putString(KEY_SUFFIX, mSuffix).apply();
        }
        notifyChanged();
    }

    /** Back to the default skin. */
    public void removeAnySkin() {
        changeSkin("");
    }

    private void notifyChanged() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            apply(activity);
        }
    }

    private void apply(Activity activity) {
        View decor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
        if (decor != null) {
            injectSkin(decor);
        }
    }

    /** Applies the current skin to the marked views of this tree. */
    public void injectSkin(View view) {
        if (view == null) {
            return;
        }
        ensureInit(view.getContext());
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
            for (String mark : ((String) tag).split("\\|")) {
                applyMark(view, mark.trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    private void applyMark(View view, String mark) {
        String[] parts = mark.split(":");
        if (parts.length != 3 || !"skin".equals(parts[0])) {
            return;
        }
        String name = parts[1];
        String attr = parts[2];
        Resources res = view.getResources();
        String pkg = view.getContext().getPackageName();
        String[] types = {"color", "drawable", "mipmap"};
        int id = 0;
        String type = null;
        for (String t : types) {
            if (needChangeSkin()) {
                id = res.getIdentifier(name + "_" + mSuffix, t, pkg);
            }
            if (id == 0) {
                id = res.getIdentifier(name, t, pkg);
            }
            if (id != 0) {
                type = t;
                break;
            }
        }
        if (id == 0) {
            return;
        }
        boolean isColor = "color".equals(type);
        try {
            if ("background".equals(attr)) {
                if (isColor) {
                    view.setBackgroundColor(res.getColor(id));
                } else {
                    view.setBackground(res.getDrawable(id));
                }
            } else if ("textColor".equals(attr) && view instanceof TextView) {
                ColorStateList colors = res.getColorStateList(id);
                ((TextView) view).setTextColor(colors);
            } else if ("src".equals(attr) && view instanceof ImageView) {
                Drawable d = isColor ? new ColorDrawable(res.getColor(id)) : res.getDrawable(id);
                ((ImageView) view).setImageDrawable(d);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
