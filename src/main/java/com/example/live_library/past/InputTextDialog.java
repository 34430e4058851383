/*
 * Dialog holding a single-line comment box and a send button. With the network up, a tap on send
 * passes the trimmed text and a danmu flag to the OnTextSendListener and clears the box. The
 * dialog closes on the done or enter editor action, on a click on the outer layout, or when the
 * soft keyboard goes away, which is tracked through mLastDiff. setmOnTextSendListener must be
 * called before send is tapped, because the click handler calls the listener directly.
 */
package com.example.live_library.past;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.live_library.R;
import com.drarevo.app.Tcore;
import com.drarevo.utils.NetworkState;

/**
 * @desc 输入文本对话框
 */
public class InputTextDialog extends Dialog {

    private OnTextSendListener mOnTextSendListener;
    private Context mContext;
    private CommentEditText messageTextView;
    private TextView confirmBtn;
    private InputMethodManager imm;
    private static final String TAG = InputTextDialog.class.getSimpleName();
    private LinearLayout mBarrageArea;//弹幕部分布局
    private LinearLayout mConfirmArea;
    /**
     * Last measured keyboard height, taken as screen height minus the visible frame bottom; 0
     * means no keyboard has been seen since the last dismiss.
     */
    private int mLastDiff = 0;
    private RelativeLayout rlDlg;
    /**
     * Passed with every sent message; nothing in this class changes it from false.
     */
    private boolean mDanmuOpen = false;

    public InputTextDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;
        setContentView(R.layout.live_dialog_input_text);
        messageTextView = (CommentEditText) findViewById(R.id.et_message);
        messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        confirmBtn = (TextView) findViewById(R.id.tv_send);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network only a toast is shown, and the typed text is kept.
                if (NetworkState.checkNet(context)) {

                    String sendText = messageTextView.getText().toString().trim();
                    // Whitespace-only input counts as empty after trim: for example, "  " shows
                    // the empty toast and sends nothing.
                    if (!TextUtils.isEmpty(sendText)) {
                        mOnTextSendListener.onTextSend(sendText, mDanmuOpen);
                        messageTextView.setText("");
                    } else {
                        Toast.makeText(mContext, "input can not be empty!", Toast.LENGTH_LONG).show();
                    }
                    // The box is cleared on both branches, including after the empty-input toast.
                    messageTextView.setText(null);
                } else {
                    Tcore.toast("请检查网络设置");
                }
            }
        });
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case KeyEvent.KEYCODE_BACK:

                        dismiss();
                        return false;
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:

                        // This checks the untrimmed length, so a spaces-only entry still hides the
                        // keyboard and dismisses; the text itself is not sent from this path.
                        if (messageTextView.getText().length()>0){
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            dismiss();
                        }else {
                            Toast.makeText(mContext, "input can not be empty!", Toast.LENGTH_LONG).show();
                        }
                        // Returning true tells the text view that the action was handled.
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Log.d("My test", "onKey " + keyEvent.getCharacters());
                return false;
            }
        });
        /*
         * 点击父布局周围隐藏dialog
         */
        rlDlg = (RelativeLayout) findViewById(R.id.rl_outside_view);
        rlDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs when the outer layout itself receives the click, and it dismisses the
                // dialog.
                if (v.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }
            }
        });
        /*
         * 软键盘收起时关闭dialog
         */
        LinearLayout rldlgview = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        rldlgview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                InputTextDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // The difference is roughly the height covered by the keyboard. On a 1920-pixel
                // screen with the visible bottom at 1100 it is 820. When the keyboard closes, the
                // bottom returns to 1920 and the difference drops to 0 while mLastDiff is still
                // 820, so the dialog dismisses.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference <=0 && mLastDiff > 0) {
                    dismiss();
                }
                mLastDiff = heightDifference;
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    @Override

    public void dismiss() {
        super.dismiss();
        // Reset after each dismiss so that the next show does not treat its first layout as the
        // keyboard closing.
        mLastDiff = 0;
    }

    @Override
    public void show() {
        super.show();

    }

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean danmuOpen);
    }

}
