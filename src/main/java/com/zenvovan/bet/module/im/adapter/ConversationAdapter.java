package com.zenvovan.bet.module.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.component.domain.User;
import com.easemob.component.utils.SmileUtils;
import com.easemob.component.utils.UserUtils;
import com.easemob.util.DateUtils;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.view.XCRoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists chat conversations. originalData is the list handed in and shared with the ArrayAdapter,
 * while visibleData is a separate copy of it.
 */
public final class ConversationAdapter extends ArrayAdapter {
	private LayoutInflater inflater;

	List originalData = null;
	 List visibleData = null;
	private ConversationFilter filter;
	boolean changed = false;
	  public ConversationAdapter(Context context, int resource, List objects)
	  {
	 // The row resource passed here is not used for inflation, because getView inflates
	 // item_conversation itself.
	 super(context, 1, objects); 
	       this.originalData = objects;
	      this.visibleData = new ArrayList();
	      this.visibleData.addAll(objects);
	      inflater = LayoutInflater.from(context);
	  }

	  private static String getString(Context context, int resId)
	  {
		  return context.getResources().getString(resId);
	  }

	  public final Filter getFilter()
	  {
	    // The filter is built on first request and reused after that. It filters over
	    // originalData, not over the copy.
	    if (this.filter == null)
	      this.filter = new ConversationFilter(this, this.originalData);
	    return this.filter;
	  }

	  public final View getView(int position, View convertView, ViewGroup parent)
	  {
	    if (convertView == null)
	      convertView = inflater.inflate(R.layout.item_conversation, parent, false);
	    // A recycled row keeps its holder in the tag, so the view lookups run once per inflated
	    // row.
	    ConversationViewHolder holder = (ConversationViewHolder)convertView.getTag();
	    if (holder == null)
	    {
	      holder = new ConversationViewHolder();
	      holder.nameText = ((TextView)convertView.findViewById(R.id.name));
	      holder.unreadCount = ((TextView)convertView.findViewById(R.id.unread_msg_number));
	      holder.messageText = ((TextView)convertView.findViewById(R.id.message));
	      holder.timeText = ((TextView)convertView.findViewById(R.id.time));
	      holder.avatar = ((XCRoundImageView)convertView.findViewById(R.id.avatar));
	      holder.msgState = convertView.findViewById(R.id.msg_state);
	      holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.list_item_layout));
	      convertView.setTag(holder);
	    }
	    // Each bind sets these fields again, because a recycled row still shows the previous
	    // conversation.
	    holder.itemLayout.setBackgroundResource(R.drawable.swipe_list_bg_selector);
	    EMConversation conversation = (EMConversation)getItem(position);
	    String userName = conversation.getUserName();
	    User user = UserUtils.getUserInfo(userName);
	    UserUtils.setUserAvatar(getContext(), userName, holder.avatar);
	    holder.nameText.setText(user.getNick());
	    if (conversation.getUnreadMsgCount() > 0)
	    {
	      holder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
	      holder.unreadCount.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	      // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift.
	      holder.unreadCount.setVisibility(View.INVISIBLE);
	    }
	    // Only a conversation with at least one message has a last message to preview and time.
	    if (conversation.getMsgCount() != 0)
	    {
	      EMMessage lastMessage = conversation.getLastMessage();
	      holder.messageText.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(lastMessage, getContext())), TextView.BufferType.SPANNABLE);
	      holder.timeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
	      // The failure mark is shown only for messages this user sent whose sending failed.
	      if ((lastMessage.direct == EMMessage.Direct.SEND) && (lastMessage.status == EMMessage.Status.FAIL))
	      {
	        holder.msgState.setVisibility(View.VISIBLE);
	      }
	      else
	      {
	        holder.msgState.setVisibility(View.GONE);
	      }
	    }
	    return convertView;
	  }

	  /**
	   * Builds a one-line preview of a message. Unknown types and voice call records give an empty
	   * string, and images give a fixed label.
	   */
	  private static String getMessageDigest(EMMessage message, Context context)
	  {
	    String digest = "";
	    switch (message.getType())
	    {
	    default:
	    	System.err.println("error, unknow type");
	    	digest = "";
	    	break;
	    case IMAGE:
	      digest = getString(context, R.string.picture);
	      break;
	    case TXT:
	      // voice call records show no text
	      if (!message.getBooleanAttribute("is_voice_call", false))
	      {
	    	  digest = ((TextMessageBody)message.getBody()).getMessage();
	      }
	      break;
	    // A received location names the sender through the location_recv format, and a sent one
	    // shows location_prefix alone.
	    case LOCATION:
	    	digest =  message.direct == EMMessage.Direct.RECEIVE ? String.format(getString(context, R.string.location_recv), message.getFrom()) : getString(context, R.string.location_prefix);
	    	break;
	    }
	    return digest;
	  }

	 
	  /**
	   * While changed is false, each notify also rebuilds visibleData as a copy of originalData.
	   */
	  public final void notifyDataSetChanged()
	  {
	    super.notifyDataSetChanged();
	    if (!this.changed)
	    {
	      this.visibleData.clear();
	      this.visibleData.addAll(this.originalData);
	      this.changed = false;
	    }
	  }
}
