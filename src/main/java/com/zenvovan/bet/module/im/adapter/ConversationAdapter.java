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
	  public ConversationAdapter(Context context, int paramInt, List objects)
	  {
	 // The row resource passed here is not used for inflation, because getView inflates
	 // item_conversation itself.
	 super(context, 1, objects); 
	       this.originalData = objects;
	      this.visibleData = new ArrayList();
	      this.visibleData.addAll(objects);
	      inflater = LayoutInflater.from(context);
	  }

	  private static String getString2(Context context, int paramInt)
	  {
		  return context.getResources().getString(paramInt);
	  }

	  public final Filter getFilter()
	  {
	    // The filter is built on first request and reused after that. It filters over
	    // originalData, not over the copy.
	    if (this.filter == null)
	      this.filter = new ConversationFilter(this, this.originalData);
	    return this.filter;
	  }

	  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	  {
	    if (paramView == null)
	      paramView = inflater.inflate(R.layout.item_conversation, paramViewGroup, false);
	    // A recycled row keeps its holder in the tag, so the view lookups run once per inflated
	    // row.
	    ConversationViewHolder holder = (ConversationViewHolder)paramView.getTag();
	    if (holder == null)
	    {
	      holder = new ConversationViewHolder();
	      holder.nameText = ((TextView)paramView.findViewById(R.id.name));
	      holder.unreadCount = ((TextView)paramView.findViewById(R.id.unread_msg_number));
	      holder.messageText = ((TextView)paramView.findViewById(R.id.message));
	      holder.timeText = ((TextView)paramView.findViewById(R.id.time));
	      holder.avatar = ((XCRoundImageView)paramView.findViewById(R.id.avatar));
	      holder.msgState = paramView.findViewById(R.id.msg_state);
	      holder.itemLayout = ((RelativeLayout)paramView.findViewById(R.id.list_item_layout));
	      paramView.setTag(holder);
	    }
	    // Each bind sets these fields again, because a recycled row still shows the previous
	    // conversation.
	    holder.itemLayout.setBackgroundResource(R.drawable.swipe_list_bg_selector);
	    EMConversation localEMConversation = (EMConversation)getItem(paramInt);
	    String str = localEMConversation.getUserName();
	    User localUser = UserUtils.getUserInfo(str);
	    UserUtils.setUserAvatar(getContext(), str, holder.avatar);
	    holder.nameText.setText(localUser.getNick());
	    if (localEMConversation.getUnreadMsgCount() > 0)
	    {
	      holder.unreadCount.setText(String.valueOf(localEMConversation.getUnreadMsgCount()));
	      holder.unreadCount.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	      // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift.
	      holder.unreadCount.setVisibility(View.INVISIBLE);
	    }
	    // Only a conversation with at least one message has a last message to preview and time.
	    if (localEMConversation.getMsgCount() != 0)
	    {
	      EMMessage localEMMessage = localEMConversation.getLastMessage();
	      holder.messageText.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(localEMMessage, getContext())), TextView.BufferType.SPANNABLE);
	      holder.timeText.setText(DateUtils.getTimestampString(new Date(localEMMessage.getMsgTime())));
	      // The failure mark is shown only for messages this user sent whose sending failed.
	      if ((localEMMessage.direct == EMMessage.Direct.SEND) && (localEMMessage.status == EMMessage.Status.FAIL))
	      {
	        holder.msgState.setVisibility(View.VISIBLE);
	      }
	      else
	      {
	        holder.msgState.setVisibility(View.GONE);
	      }
	    }
	    return paramView;
	  }

	  /**
	   * Builds a one-line preview of a message. Unknown types and voice call records give an empty
	   * string, and images give a fixed label.
	   */
	  private static String getMessageDigest(EMMessage paramEMMessage, Context paramContext)
	  {
	    String digest = "";
	    switch (paramEMMessage.getType())
	    {
	    default:
	    	System.err.println("error, unknow type");
	    	digest = "";
	    	break;
	    case IMAGE:
	      digest = getString2(paramContext, R.string.picture);
	      break;
	    case TXT:
	      // voice call records show no text
	      if (!paramEMMessage.getBooleanAttribute("is_voice_call", false))
	      {
	    	  digest = ((TextMessageBody)paramEMMessage.getBody()).getMessage();
	      }
	      break;
	    // A received location names the sender through the location_recv format, and a sent one
	    // shows location_prefix alone.
	    case LOCATION:
	    	digest =  paramEMMessage.direct == EMMessage.Direct.RECEIVE ? String.format(getString2(paramContext, R.string.location_recv), paramEMMessage.getFrom()) : getString2(paramContext, R.string.location_prefix);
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
