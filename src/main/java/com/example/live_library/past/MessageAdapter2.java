/*
 * List adapter for live-chat messages that also lets the viewer ask the server to mute a sender.
 * Row 0 shows a fixed admin notice in two colors, whatever message sits there. Each later row
 * shows the sendUserName attribute and the text body, with the name green for the room owner and
 * blue for others. Tapping a non-owner row opens a confirm dialog whose positive button posts
 * Liveid and the sender's id to the mute endpoint; alertDialog holds the dialog in use and is
 * cleared when the request ends or the user cancels.
 */
package com.example.live_library.past;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.live_library.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.drarevo.app.Tcore;
import com.drarevo.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageAdapter2 extends BaseAdapter {
    /**
     * Both strings are loaded once, when the class is initialised.
     */
    private static String ADMINNAME = Tcore.getString(R.string.admin_name);
    private static String ADMINMESSAGE = Tcore.getString(R.string.admin_message);
    /**
     * Held by reference, so changes the caller makes to its list change what getCount and getView
     * see.
     */
    private ArrayList<EMMessage> messages;
    /**
     * Scratch span that getView reassigns before each use; a new object is made for each setSpan,
     * so rows never share a span.
     */
    private ForegroundColorSpan backgroundColorSpan;
    private String chatRoomOwnerId;
    Activity myContent;
    AlertDialog alertDialog;
    private String Liveid;

    public MessageAdapter2(ArrayList<EMMessage> messages, String Liveid, String chatRoomOwnerId, Activity myContent) {
        this.myContent = myContent;
        this.Liveid = Liveid;
        this.messages = messages;
        this.chatRoomOwnerId = chatRoomOwnerId;
    }

    @Override
    public int getCount() {

        return messages.size();
    }

    /**
     * No item objects or stable ids are provided; rows are read straight from messages by
     * position.
     */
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
        // A holder is inflated and tagged only for fresh views. Recycled views keep theirs, so
        // every branch below resets both the text and the click listener.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.live_item_message, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        EMMessage emMessage = messages.get(position);
        // Every body is cast to a text body, so each entry in messages must be a text message.
        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
        if (position == 0) {
            backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffbe23"));
            String s = ADMINNAME + ":" + ADMINMESSAGE;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            // The first span ends after the colon. With a 5-character admin name it covers indices
            // 0 to 5 (name plus colon), and the second span runs from index 6 to the end.
            spannableStringBuilder.setSpan(backgroundColorSpan, 0, ADMINNAME.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#844bda"));
            spannableStringBuilder.setSpan(backgroundColorSpan, ADMINNAME.length() + 1, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.textView.setText(spannableStringBuilder);
            // Cleared because this view may be recycled from a row that carried the mute listener.
            viewHolder.textView.setOnClickListener(null);
        } else {
            String sendUserName = "";
            try {
                // If the attribute is missing, the name stays empty and the row starts with ": ".
                sendUserName = emMessage.getStringAttribute("sendUserName");

            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            String from = emMessage.getFrom();
            // For example, "1024_abc" gives split[0] "1024"; an id with no underscore stays whole.
            String[] split = from.split("_");
            /*
            房主发送的消息与游客消息使用不同颜色
             */
            String a = split[0] + SystemUtils.getIMEI().replaceAll(":", "");
            // The device IMEI, with colons removed, is appended to each side before they are
            // compared.
            String b = "" + chatRoomOwnerId + SystemUtils.getIMEI().replaceAll(":", "");
            if (a.equals(b)) {
                backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#55c93a"));
                // Owner rows get a listener that does nothing, which still replaces any mute
                // listener left on a recycled view.
                viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {

                backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3fb9ff"));
                viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap builds a new dialog bound to the row that was tapped unless one is
                        // still showing.
                        if (alertDialog == null || !alertDialog.isShowing()) {
                            try {
                                alertDialog = new AlertDialog.Builder(myContent)
                                        .setMessage("是否将" + messages.get(position).getStringAttribute("sendUserName") + "禁言？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // username is the full sender id from getFrom, not
                                                // the display name shown in the dialog text.
                                                Map<String, String> stringMap = new HashMap<>();
                                                stringMap.put("live.id", Liveid + "");
                                                stringMap.put("username", messages.get(position).getFrom());
                                                PostRequest<RoomListResponse> request = OkGo.<RoomListResponse>post(API.URL_LIVE + "/video/vedio/mobLiveChat_chatRoomMute.htm").params(stringMap);
                                                request.execute(new JsonCallback<RoomListResponse>() {
                                                    @Override
                                                    public void onSuccess(RoomListResponse roomListResponse) {
                                                        Tcore.toast("禁言成功");
                                                        // Cleared on either outcome so that the next tap
                                                        // builds a fresh dialog for its own row.
                                                        alertDialog = null;
                                                    }

                                                    @Override
                                                    public void onError(int code, String msg) {
                                                        Tcore.toast("禁言失败");
                                                        alertDialog = null;

                                                    }
                                                });

                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                    alertDialog = null;
                                                }
                                            }
                                        }).create();

                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                        if (alertDialog != null) {
                            alertDialog.show();
                        }
                    }
                });
            }
            String s = sendUserName + ": " + body.getMessage().toString();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            // Only the name and colon are colored: for "Tom: hi" the span is indices 0 to 3, that
            // is "Tom:".
            spannableStringBuilder.setSpan(backgroundColorSpan, 0, sendUserName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.textView.setText(spannableStringBuilder);
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
