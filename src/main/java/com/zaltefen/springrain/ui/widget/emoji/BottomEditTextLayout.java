/*
 * Builds a bottom input bar with a text field, an emoji toggle icon, a send button, a fading mask
 * and an emoji panel. The panel pages through emoji with a ViewPager and shows a dot indicator.
 * Emoji pages are built from EmotionUtils.mEmojiMap in chunks of 20. Taps on a page come back
 * through itemClick, which either inserts the emoji name at the cursor and re-renders the text as
 * emoji spans, or deletes one character for the last cell. Showing the bar opens the keyboard and
 * fades the mask in, while hiding it closes the keyboard and sets the new visibility only after
 * the fade-out ends. setListener must be called with the host activity to wire keyboard/panel
 * switching and to receive sent text.
 */
package com.zaltefen.springrain.ui.widget.emoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.widget.decoration.SpaceItemDecoration;
import com.drarevo.app.Tcore;
import com.drarevo.utils.EmotionUtils;
import com.drarevo.utils.ScreenUtils;
import com.drarevo.widget.keyboard.util.KPSwitchConflictUtil;
import com.drarevo.widget.keyboard.util.KeyboardUtil;
import com.drarevo.widget.keyboard.widget.KPSwitchPanelLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部编辑框
 * 自带表情键盘以及发送按钮
 */
public class BottomEditTextLayout extends FrameLayout implements EmojiAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Container of the emoji pager and dots. The KPSwitchConflictUtil and KeyboardUtil calls
     * toggle it in place of the soft keyboard, and its visibility decides which icon mIvEmoji
     * shows.
     */
    private KPSwitchPanelLinearLayout mPanelRoot;

    private EditText mEditText;
    private ImageView mIvEmoji;
    private TextView mTvSend;
    private ViewPager mPageEmoji;
    private EmojiPageAdapter mPageAdapter;
    /**
     * Page indicator filled by initEmoji with one dot per emoji page, so a dot's child index
     * matches the pager position it stands for.
     */
    private LinearLayout mLayoutDot;



    public BottomEditTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomEditTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomEditTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout with this view as parent, so every findViewById below looks up
        // children of this layout. It must run before any of these fields are used.
        View.inflate(getContext(), R.layout.view_bottom_edit_text, this);
        mEditText = (EditText) findViewById(R.id.et_text);
        mIvEmoji = (ImageView) findViewById(R.id.iv_emoji);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mMaskView = findViewById(R.id.view_mask);
        mLayoutDot = (LinearLayout) findViewById(R.id.ll_dot);
        mPanelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        // ll_root gets this class as click listener, but onClick has no case for its id. A tap on
        // it does nothing here beyond being consumed by that view.
        findViewById(R.id.ll_root).setOnClickListener(this);
        mPageEmoji = (ViewPager) findViewById(R.id.pager);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled and styled as active only while the field holds at least one
                // character. The setText calls from itemClick and the clear after sending also
                // pass through here.
                if (s.length() > 0) {
                    mTvSend.setEnabled(true);
                    mTvSend.setTextColor(getContext().getResources().getColor(R.color.color_text_yellow_in_333333));
                    mTvSend.setBackgroundResource(R.drawable.round_3_bg_blue);
                } else {
                    mTvSend.setEnabled(false);
                    mTvSend.setTextColor(getContext().getResources().getColor(R.color.color_text_grey_999999));
                    mTvSend.setBackgroundResource(R.drawable.round_3_border_gray2bg_tra);
                }
            }
        });
        mTvSend.setOnClickListener(this);
        mMaskView.setOnClickListener(this);


        mPageEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mLayoutDot != null) {
                    for (int i = 0; i < mLayoutDot.getChildCount(); i++) {
                        View dotView = mLayoutDot.getChildAt(i);
                        // Marks the dot at the selected page dark and every other dot light,
                        // relying on dots having been added in page order.
                        dotView.setBackgroundResource(position == i ? R.drawable.point_gray : R.drawable.point_gray_light);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Overlay that setVisibility fades between alpha 0 and 1. Tapping it hides the bar.
     */
    private View mMaskView;
    private boolean mMaskViewUsable;

    public void setMask(int color) {
        mMaskView.setBackgroundColor(color);
    }

    /**
     * Sets the mask's visibility directly, without the fade that setVisibility runs.
     */
    public void setMaskViewVisibility(int visibility) {
        mMaskView.setVisibility(visibility);
    }

    /**
     * 监听返回键
     */
    public boolean keyDown(KeyEvent event) {
        // The icon is reset to the emoji image on every back press, even when the event is not
        // consumed. With the emoji panel open, back closes panel and keyboard but keeps the bar
        // shown. Otherwise a visible bar is hidden at once through the parent's setVisibility,
        // skipping this class's fade and keyboard hiding. Returns false for other keys or when the
        // bar is already hidden.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mIvEmoji.setImageResource(R.drawable.ic_emoji);
            if (getVisibility() == VISIBLE && mPanelRoot.getVisibility() == VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                return true;
            } else if (super.getVisibility() == VISIBLE) {
                super.setVisibility(GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVisibility(final int visibility) {
        // Showing makes the view visible at once, then opens the keyboard for mEditText and fades
        // the mask in over 200 ms.
        if (visibility == VISIBLE) {
            super.setVisibility(visibility);
            KPSwitchConflictUtil.showKeyboard(mPanelRoot, mEditText);
            mMaskView.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }).alpha(1).setDuration(200).start();
        } else {
            // Any value other than VISIBLE first drops the soft keyboard, then fades the mask out.
            // The view keeps its current visibility until the fade ends.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0); //强制隐藏键盘
            mMaskView.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Calls the parent's setVisibility because calling this override here would
                    // start the hide animation again instead of applying the value.
                    BottomEditTextLayout.super.setVisibility(visibility);
                }
            }).alpha(0).setDuration(200).start();
        }

    }

    public KPSwitchPanelLinearLayout getPanelRoot() {
        return mPanelRoot;
    }

    public ImageView getEmojiIcon() {
        return mIvEmoji;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 是否忽略布局调整
     */
    public void setIgnoreRecommendHeight(boolean isIgnoreRecommendHeight) {
        mPanelRoot.setIgnoreRecommendHeight(isIgnoreRecommendHeight);
    }


    @Override
    protected void onFinishInflate() {
        // The framework calls this when this view is inflated from XML, so a bar built only in
        // code never gets emoji pages. Pages are built only if the emoji map already has entries;
        // otherwise the pager stays without an adapter and the state is just logged.
        super.onFinishInflate();

        if (EmotionUtils.mEmojiMap != null && EmotionUtils.mEmojiMap.size() > 0) {
            initEmoji();
            Log.d("BottomEditTextLayout", "init emoji is not null" + EmotionUtils.mEmojiMap.size());
        } else {
            Log.d("BottomEditTextLayout", "init emoji is null" + (EmotionUtils.mEmojiMap == null));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * 初始化表情
     */
    private void initEmoji() {
        // Lays out a 3-row, 7-column grid with 8dp spacing, where seven items plus eight gaps fill
        // the screen width. If the width is 1080 px and 8dp converts to 24 px, itemWidth is (1080
        // - 192) / 7 = 126 after integer division, and the page height is 126 * 3 + 24 * 5 = 498.
        int width = ScreenUtils.getScreenWidth(getContext());
        //recyclerview间距
        int spcing = Tcore.dip2px(8);
        //recyclerview 每一个item宽度
        int itemWidth = (width - spcing * 8) / 7;
        int height = itemWidth * 3 + spcing * 5;

        List<RecyclerView> mRecyclerViews = new ArrayList<>();

        // 每页20个表情，加上删除键共3行7列
        List<String> emojiNames = new ArrayList<>();
        // Keys are cut into pages of 20 in the map's iteration order, and each page's adapter
        // appends a delete key, giving the 21 cells of the 3 x 7 grid. A new list is created after
        // each page because the adapter keeps the list it is given.
        for (String key : EmotionUtils.mEmojiMap.keySet()) {
            emojiNames.add(key);
            if (emojiNames.size() == 20) {
                RecyclerView rv = createRecyclerView(emojiNames, spcing, width, height, itemWidth);
                mRecyclerViews.add(rv);
                emojiNames = new ArrayList<>();
            }
        }
        // The remainder becomes a shorter last page. For example, 45 emojis give pages of 20, 20
        // and 5, each followed by a delete key, and three dots.
        if (emojiNames.size() > 0) {
            RecyclerView rv = createRecyclerView(emojiNames, spcing, width, height, itemWidth);
            mRecyclerViews.add(rv);
        }


        mPageAdapter = new EmojiPageAdapter(mRecyclerViews);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mPageEmoji.setLayoutParams(params);
        mPageEmoji.setAdapter(mPageAdapter);

        // Dots are rebuilt from scratch, one 8dp square per page. The first is dark to match page
        // 0, and the rest are light with a 10dp left gap.
        mLayoutDot.removeAllViews();
        //生成点
        for (int i = 0; i < mRecyclerViews.size(); i++) {
            View dotView = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(Tcore.dip2px(8), Tcore.dip2px(8));
            if (i != 0) {
                dotParams.leftMargin = Tcore.dip2px(10);
                dotView.setBackgroundResource(R.drawable.point_gray_light);
            } else {
                dotView.setBackgroundResource(R.drawable.point_gray);
            }
            dotView.setLayoutParams(dotParams);
            mLayoutDot.addView(dotView);
        }
    }

    /**
     * Builds one 7-column grid page sized like the pager, using the spacing as padding on all
     * sides and as the decoration's gap, and routes its taps to itemClick.
     */
    private RecyclerView createRecyclerView(List<String> names, int padding, int width, int height, int itemWidth) {
        RecyclerView rv = new RecyclerView(getContext());
        rv.setPadding(padding, padding, padding, padding);
        rv.addItemDecoration(new SpaceItemDecoration(7, padding, false));
        rv.setLayoutManager(new GridLayoutManager(getContext(), 7));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        rv.setLayoutParams(params);
        EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), names, itemWidth);
        rv.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(this);
        return rv;
    }


    @Override
    public void itemClick(RecyclerView.Adapter adapter, int position) {
        EmojiAdapter emojiAdapter = (EmojiAdapter) adapter;
        // The last cell of every page is the delete key, so its tap sends a DEL key-down to the
        // field, which removes text as a keyboard backspace would.
        if (adapter.getItemCount() - 1 == position) {
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            String emojiName = emojiAdapter.getItem(position);
            int startPosition = mEditText.getSelectionStart();
            // The emoji name is inserted as plain text at the cursor, and then the whole string is
            // run through EmotionUtils.getEmojiContent again. This is needed because toString
            // drops the spans of emojis already in the field.
            StringBuilder sb = new StringBuilder(mEditText.getText().toString());
            sb.insert(startPosition, emojiName);
            SpannableString result = EmotionUtils.getEmojiContent(getContext(), sb.toString());
            mEditText.setText(result);
            // Puts the cursor right after the inserted name, so a 4-character name inserted at
            // position 2 leaves the cursor at 6.
            mEditText.setSelection(startPosition + emojiName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Send hides the bar first. The text is passed on and cleared only when a listener
                // was set through setListener; otherwise it stays in the field.
                setVisibility(GONE);
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.sendMessage(mEditText.getText().toString());
                    mEditText.setText("");
                }
                break;
            // Tapping the mask only hides the bar and keeps any typed text.
            case R.id.view_mask:
                setVisibility(GONE);
                break;
        }
    }


    /**
     * Must be called with the host activity. It stores the send listener and lets
     * KPSwitchConflictUtil toggle between panel and keyboard on taps of mIvEmoji. It also swaps
     * the icon to the keyboard image while the panel is shown.
     */
    public void setListener(Activity activity, final OnButtonClickListener l) {
        mOnButtonClickListener = l;
        KPSwitchConflictUtil.attach(mPanelRoot, mIvEmoji, mEditText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                mIvEmoji.setImageResource(switchToPanel ? R.drawable.ic_keyboard : R.drawable.ic_emoji);
            }

            @Override
            public boolean onClick() {
                return true;
            }
        });
        KeyboardUtil.attach(activity, mPanelRoot,
                new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        // Ignores isShowing and picks the icon from the panel's visibility: the
                        // keyboard image while the panel is visible, the emoji image otherwise.
                        if (mPanelRoot.getVisibility() == VISIBLE) {
                            mIvEmoji.setImageResource(R.drawable.ic_keyboard);
                        } else {
                            mIvEmoji.setImageResource(R.drawable.ic_emoji);
                        }
                    }
                });

    }



    private OnButtonClickListener mOnButtonClickListener;

    /**
     * Receives the field's text when send is tapped, just before the field is cleared.
     */
    public interface OnButtonClickListener
    {
        void sendMessage(String typeMsg);
    }

}
