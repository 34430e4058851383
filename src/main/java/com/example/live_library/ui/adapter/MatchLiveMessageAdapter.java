/*
 * Shows live-room chat messages in two row layouts. Messages whose sendUserName attribute equals
 * the logged-in username use the "me" layout; all others use the other-user layout. convert reads
 * the sender name and head URL from message attributes, formats the send time and loads the head
 * as a circle. A body equal to the marker zhi_bo_ti_shi is shown instead as an administrator
 * notice with a fixed name, text and avatar. Each body is cast to EMTextMessageBody, so the list
 * must hold only text messages.
 */
package com.example.live_library.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.example.b_common.domain.UserInfo;
import com.example.live_library.R;
import com.example.live_library.utils.HXDateUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.zhy.changeskin.SkinManager;

import java.util.Date;
import java.util.List;

/**
*<p>
*	        直播 - 列表消息
* </p>
*/

public class MatchLiveMessageAdapter extends BaseQuickAdapter<EMMessage,BaseViewHolder> {
	
	/**
	 * The logged-in user's name is read in the constructor and again on each bind; the type
	 * delegate compares senders against it.
	 */
	private String username;
	public static final int TYEP_MY_MESSAGE = 0 ;
	public static final int TYEP_OTHER_MESSAGE = 1 ;
	/**
	 * The admin name and notice text are resolved once, when the class loads, through Tcore.
	 */
	private static String ADMINNAME = Tcore.getString(R.string.admin_name);
	private static String ADMINMESSAGE = Tcore.getString(R.string.admin_message);
	
	public MatchLiveMessageAdapter(Context context, @Nullable List<EMMessage> data) {
		super(data);
		username = UserInfo.get(context).username;
		
		//根据name进行判断，是自己  还是  其他人
		setMultiTypeDelegate(new MultiTypeDelegate<EMMessage>() {
			@Override
			protected int getItemType(EMMessage entity) {
				// If reading sendUserName throws, isMe stays false and the message uses the
				// other-user layout.
				boolean isMe = false;
				try {
					isMe = entity.getStringAttribute("sendUserName").equals(username);
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				return isMe ? TYEP_MY_MESSAGE:TYEP_OTHER_MESSAGE;
			}
		});
		// The constructor passes no layout, so these two registrations decide which layout each
		// view type inflates.
		getMultiTypeDelegate()
				.registerItemType(TYEP_MY_MESSAGE, R.layout.live_item_message_me)
				.registerItemType(TYEP_OTHER_MESSAGE, R.layout.live_item_message_other);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, EMMessage item) {
		
		SkinManager.getInstance().injectSkin(helper.getConvertView());
		
		// username is refreshed so later type lookups use the current login; this row's layout was
		// already chosen before convert ran.
		username = UserInfo.get(mContext).username;
		EMTextMessageBody msgBody = (EMTextMessageBody) item.getBody();
		long msgTime = item.getMsgTime();
		
		// Both fields stay empty if the name read throws, since the head read is then skipped; if
		// only the head read throws, the name is kept.
		String senaUserName = "" ;
		String senaUserHead = "" ;
		try {
			senaUserName = item.getStringAttribute("sendUserName");
			senaUserHead = item.getStringAttribute("headUrl");
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
		
		//判断是其他消息
		if ("zhi_bo_ti_shi".equals(msgBody.getMessage().toString())){
			//通知消息展示
			Glide.with(mContext)
					.load(R.drawable.common_sodacat6_0)
					.transform(new BitmapTransformation[]{new CircleTransform(mContext)})
					.error(R.drawable.common_sodacat6_0)
					.into((ImageView) helper.getView(R.id.iv_other_head));
			// A notice fills only the other-user view ids, whatever view type the delegate chose
			// for the message.
			helper.setText(R.id.tv_other_name,ADMINNAME);
			// HXDateUtils formats the message's millisecond timestamp for display.
			helper.setText(R.id.tv_other_time,  HXDateUtils.getTimestampString(new Date(msgTime)));
			helper.setText(R.id.tv_other_message,ADMINMESSAGE);
		}else {
			//判断是自己消息,还是其他人的消息
			//是否是自己消息
			if (helper.getItemViewType() == TYEP_MY_MESSAGE) {
				
				// With no head URL the default head is shown instead.
				if (!TextUtils.isEmpty(senaUserHead)){
					// A head URL that fails to load falls back to the default head through
					// error().
					Glide.with(mContext)
							.load( senaUserHead)
							.transform(new BitmapTransformation[]{new CircleTransform(mContext)})
							.error(R.drawable.common_ic_head_default)
							.into((ImageView) helper.getView(R.id.iv_my_head));
				}else {
					Glide.with(mContext)
							.load(R.drawable.common_ic_head_default)
							.transform(new BitmapTransformation[]{new CircleTransform(mContext)})
							.into((ImageView) helper.getView(R.id.iv_my_head));
				}
				// Name, time and text go into the "me" layout's ids.
				helper.setText(R.id.tv_my_name,senaUserName);
				helper.setText(R.id.tv_my_time,  HXDateUtils.getTimestampString(new Date(msgTime)));
				helper.setText(R.id.tv_my_message,msgBody.getMessage().toString());
				
			}else if (helper.getItemViewType() == TYEP_OTHER_MESSAGE){
				
				// Same head-loading rule as for own messages, targeting iv_other_head.
				if (!TextUtils.isEmpty(senaUserHead)){
					Glide.with(mContext)
							.load( senaUserHead)
							.transform(new BitmapTransformation[]{new CircleTransform(mContext)})
							.error(R.drawable.common_ic_head_default)
							.into((ImageView) helper.getView(R.id.iv_other_head));
				}else {
					Glide.with(mContext)
							.load(R.drawable.common_ic_head_default)
							.transform(new BitmapTransformation[]{new CircleTransform(mContext)})
							.into((ImageView) helper.getView(R.id.iv_other_head));
				}
				// Name, time and text go into the other-user layout's ids.
				helper.setText(R.id.tv_other_name,senaUserName);
				helper.setText(R.id.tv_other_time,  HXDateUtils.getTimestampString(new Date(msgTime)));
				helper.setText(R.id.tv_other_message,msgBody.getMessage().toString());
			}
		}
		
	}
	
}
