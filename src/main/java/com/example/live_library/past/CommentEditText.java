/*
 * Edit text that passes three input events to one optional KeyBackListener: Back pressed before
 * the keyboard sees it, a touch down, and the send editor action. With no listener set, Back and
 * touches fall through to normal handling and editor actions are ignored.
 */
package com.example.live_library.past;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

public class CommentEditText extends AppCompatEditText {

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyBackListener(KeyBackListener listener){
        this.listener=listener;
    }

    public interface KeyBackListener{
        void onkeyDown();
        void pressBack();
        void pressEnter();
    }
    private KeyBackListener listener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the down half of Back is claimed, and returning true keeps the soft keyboard from
        // handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && listener!=null) {
            listener.pressBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on the down event skips the default handling of that event, so the
        // listener decides what a tap does.
        if(event.getAction()== MotionEvent.ACTION_DOWN&&listener!=null){
            listener.onkeyDown();
            return true;
        }
        return super.onTouchEvent(event);
    }

//    回车
    @Override
    public void onEditorAction(int actionCode) {
        // super.onEditorAction is not called, so editor actions other than send have no effect
        // here.
        if(actionCode==EditorInfo.IME_ACTION_SEND&&listener!=null){
            listener.pressEnter();
        }
    }
}
