/*
 * Shows and toggles three chat-notification settings of the EaseMob chat SDK: notifications, sound
 * and vibration. initViews reads the current EMChatOptions from EMChatManager and, for each
 * setting, shows either its on icon or its off icon. After that, the on icon's visibility is the
 * state that each click reads. Each toggle flips the icons, writes the new flag into the shared
 * chatOptions, hands the options back to EMChatManager, and stores the same flag in the
 * HXSDKHelper model.
 */
package com.zenvovan.bet.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

/**
 * 消息设置
 * 
 */
public class MsgSetNotiflyActivity extends BaseActivity implements ServiceListener
{

   private TextView backButton;
   private TextView titleView;
   
   /**
    * The sound and vibrate rows are set to GONE when notifications are switched off and shown
    * again when they are switched on.
    */
   private RelativeLayout vibrateRow;
   private RelativeLayout soundRow;
   private RelativeLayout notifyRow;
   /**
    * Fetched once in initViews and changed by every toggle, so initViews must run before any row
    * click, because each toggle dereferences it.
    */
   private EMChatOptions chatOptions;
   private TextView vibrateLabel,soundLabel;
   /**
    * Each setting has an on icon and an off icon, and initViews and every toggle leave exactly one
    * of each pair VISIBLE, so the on icon alone tells the current state.
    */
   private ImageView notifyOnIcon,notifyOffIcon,soundOnIcon,soundOffIcon, vibrateOnIcon,vibrateOffIcon;
   
	@Override
	public final void setLayout()
	{
		setContentView(R.layout.activity_msgsetnotifly);
	}

	@Override
	public final void initViews()
	{
	      backButton = (TextView) findViewById(R.id.id_text_back);
	      backButton.setOnClickListener(this);
	      titleView = (TextView) findViewById(R.id.id_text_title);
	      titleView.setText(getString(R.string.setting_msg_set));
	      
	      notifyRow = (RelativeLayout) findViewById(R.id.re_notiflay_show);
	      soundRow = (RelativeLayout) findViewById(R.id.re_sound_sf);
	      vibrateRow = (RelativeLayout) findViewById(R.id.re_vibrate_open);

	      notifyOnIcon = (ImageView) findViewById(R.id.spk_sh);
	      notifyOffIcon = (ImageView) findViewById(R.id.spk_sm);
	      soundOnIcon = (ImageView) findViewById(R.id.sf_sh);
	      soundOffIcon = (ImageView) findViewById(R.id.sf_sm);
	      vibrateOnIcon = (ImageView) findViewById(R.id.vibrate_sh);
	      vibrateOffIcon = (ImageView) findViewById(R.id.vibrate_sm);

	      soundLabel = (TextView)findViewById(R.id.sf_text);
	      vibrateLabel = (TextView)findViewById(R.id.vibrate_text);
	      
	      // Listeners go on the whole rows rather than the icons, so onClick switches on the row
	      // ids.
	      notifyRow.setOnClickListener(this);
	      soundRow.setOnClickListener(this);
	      vibrateRow.setOnClickListener(this);
	      
	      // 更新imageview
	      chatOptions = EMChatManager.getInstance().getChatOptions();
	      //设置是否开启消息推送
	      if (chatOptions.getNotificationEnable()) {
	            notifyOnIcon.setVisibility(View.VISIBLE);
	            notifyOffIcon.setVisibility(View.INVISIBLE);
	          }
	      else{
	              notifyOnIcon.setVisibility(View.INVISIBLE);
	              notifyOffIcon.setVisibility(View.VISIBLE);
	          }
	      
	      // The sound and vibrate icons mirror their own flags, independent of the notification
	      // flag.
	      if (chatOptions.getNoticedBySound()) {
	            soundOnIcon.setVisibility(View.VISIBLE);
	            soundOffIcon.setVisibility(View.INVISIBLE);
	          }
	      else{
	            soundOnIcon.setVisibility(View.INVISIBLE);
	            soundOffIcon.setVisibility(View.VISIBLE);
	          }

	      if (chatOptions.getNoticedByVibrate()) {
	        vibrateOnIcon.setVisibility(View.VISIBLE);
	        vibrateOffIcon.setVisibility(View.INVISIBLE);
	      }
	      else{
	        vibrateOnIcon.setVisibility(View.INVISIBLE);
	        vibrateOffIcon.setVisibility(View.VISIBLE);
	      }

	}

	@Override
	public final void initData()
	{
	}

	/**
	 * No service call is made from this class, so these callbacks have nothing to handle.
	 */
	@Override
	public void serviceSuccess(ActionTypes actionTypes, Object tag,Object data)
	{
	}
	@Override
	public void serviceFailure(ActionTypes actionTypes, Object objectData, int errorCode)
	{
	}

	   @Override
	  public void onClick(View v){
	      // The back button and the three rows share this handler; any other id falls to default
	      // and does nothing.
	      switch (v.getId())
	      {
	         case R.id.id_text_back:
	            finish();
	            break;
	         case R.id.re_notiflay_show:
	        	  // 切换消息提示的开关
	              if (notifyOnIcon.getVisibility() == View.VISIBLE) {
	                // State is read from the icon, not from chatOptions: if notifyOnIcon is
	                // VISIBLE, notifications are on and this branch turns them off.
	                notifyOnIcon.setVisibility(View.INVISIBLE);
	                notifyOffIcon.setVisibility(View.VISIBLE);
	                // GONE removes the rows and their labels from the layout, so sound and vibrate
	                // cannot be clicked while notifications are off.
	                soundRow.setVisibility(View.GONE);
	                vibrateRow.setVisibility(View.GONE);
	                soundLabel.setVisibility(View.GONE);
	                vibrateLabel.setVisibility(View.GONE);
	                chatOptions.setNotificationEnable(false);
	                // The changed options object is handed back to EMChatManager so the SDK uses
	                // the new flag, and the model call after it stores the same value in the
	                // HXSDKHelper model.
	                EMChatManager.getInstance().setChatOptions(chatOptions);
	                HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
	              } else{
	                // Turning notifications back on restores the rows but leaves the sound and
	                // vibrate icons untouched, so earlier choices are kept.
	                notifyOnIcon.setVisibility(View.VISIBLE);
	                notifyOffIcon.setVisibility(View.INVISIBLE);
	                soundRow.setVisibility(View.VISIBLE);
	                vibrateRow.setVisibility(View.VISIBLE);
	                soundLabel.setVisibility(View.VISIBLE);
	                vibrateLabel.setVisibility(View.VISIBLE);
	                chatOptions.setNotificationEnable(true);
	                EMChatManager.getInstance().setChatOptions(chatOptions);
	                HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
	              }
	            break;
	         case R.id.re_sound_sf:
		        // 切换声音的开关
		        if (soundOnIcon.getVisibility() == View.VISIBLE) {
		          // Same order as the notification toggle: flip the icons, update chatOptions,
		          // push the options to EMChatManager, then the model.
		          soundOnIcon.setVisibility(View.INVISIBLE);
		          soundOffIcon.setVisibility(View.VISIBLE);
		          chatOptions.setNoticeBySound(false);
		          EMChatManager.getInstance().setChatOptions(chatOptions);
		          HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
		        } else {
		          soundOnIcon.setVisibility(View.VISIBLE);
		          soundOffIcon.setVisibility(View.INVISIBLE);
		          chatOptions.setNoticeBySound(true);
		          EMChatManager.getInstance().setChatOptions(chatOptions);
		          HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
		        }
	        break;
	        case R.id.re_vibrate_open:
		         // 切换震动的开关
		        if (vibrateOnIcon.getVisibility() == View.VISIBLE) {
		          // The EMChatOptions setter here is setNoticedByVibrate, while the sound toggle
		          // uses setNoticeBySound.
		          vibrateOnIcon.setVisibility(View.INVISIBLE);
		          vibrateOffIcon.setVisibility(View.VISIBLE);
		          chatOptions.setNoticedByVibrate(false);
		          EMChatManager.getInstance().setChatOptions(chatOptions);
		          HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
		        } else {
		          vibrateOnIcon.setVisibility(View.VISIBLE);
		          vibrateOffIcon.setVisibility(View.INVISIBLE);
		          chatOptions.setNoticedByVibrate(true);
		          EMChatManager.getInstance().setChatOptions(chatOptions);
		          HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
		        }
		      break;
	         default :
	        	 break;
          }
   }

}
