/*
 * Chat list adapter with the same rows and coloring as the muting version, but with no tap
 * handling. Row 0 shows the admin notice in two colors, regardless of the message stored there.
 * Other rows show the sendUserName attribute and the text body. The name is green when the
 * sender's id before the first underscore matches chatRoomOwnerId, and blue otherwise.
 */
package com.example.live_library.past;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.live_library.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.drarevo.app.Tcore;
import com.drarevo.utils.SystemUtils;

import java.util.ArrayList;

public class MessageAdapter3 extends BaseAdapter {
    private static String ADMINNAME = Tcore.getString(R.string.admin_name);
    private static String ADMINMESSAGE = Tcore.getString(R.string.admin_message);
    /**
     * Held by reference, so entries the caller adds to its list appear on the next refresh.
     */
    private ArrayList<EMMessage> messages;
    private ForegroundColorSpan backgroundColorSpan;
    private String chatRoomOwnerId;
    Activity myContent;
    AlertDialog alertDialog;
    private String Liveid;

    public MessageAdapter3(ArrayList<EMMessage> messages, String Liveid, String chatRoomOwnerId, Activity myContent) {
        this.myContent = myContent;
        this.Liveid = Liveid;
        this.messages = messages;
        this.chatRoomOwnerId = chatRoomOwnerId;
    }

    @Override
    public int getCount() {

        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.live_item_message, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        EMMessage emMessage = messages.get(position);
        // The cast requires every entry to be a text message.
        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
        if (position == 0) {
            backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffbe23"));
            String s = ADMINNAME + ":" + ADMINMESSAGE;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            // ADMINNAME.length() + 1 ends the first color after the colon. For example, a
            // 4-character name colors indices 0 to 4, and the second color runs from index 5 to
            // the end.
            spannableStringBuilder.setSpan(backgroundColorSpan, 0, ADMINNAME.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#844bda"));
            spannableStringBuilder.setSpan(backgroundColorSpan, ADMINNAME.length() + 1, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.textView.setText(spannableStringBuilder);
        } else {
            String sendUserName = "";
            try {
                // If the attribute is missing, the name stays empty and the colored part is just
                // the colon.
                sendUserName = emMessage.getStringAttribute("sendUserName");

            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            String from = emMessage.getFrom();
            // Only the part before the first underscore is compared; an id with no underscore is
            // compared whole.
            String[] split = from.split("_");
            /*
            房主发送的消息与游客消息使用不同颜色
             */
            String a = split[0] + SystemUtils.getIMEI().replaceAll(":", "");
            String b = "" + chatRoomOwnerId + SystemUtils.getIMEI().replaceAll(":", "");
            if (a.equals(b)) {
                backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#55c93a"));
            } else {
                backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3fb9ff"));
            }
            String s = sendUserName + ": " + body.getMessage().toString();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            // Colors the name and the colon, not the space that follows.
            spannableStringBuilder.setSpan(backgroundColorSpan, 0, sendUserName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.textView.setText(spannableStringBuilder);
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
