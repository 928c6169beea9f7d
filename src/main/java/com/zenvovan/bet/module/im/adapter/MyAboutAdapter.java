package com.zenvovan.bet.module.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.MyAbout;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.view.XCRoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lists MyAbout notices. Each row shows the sender, a date, a read label and the content, plus
 * either an extra image or an extra text box chosen by getType().
 */
public final class MyAboutAdapter extends ListDataAdapter {


	public MyAboutAdapter(Context context) {
		super(context);
		// One Picasso instance serves both the avatars and the extra images of this adapter.
		this.picasso = Picasso.with(context);
	}
	
	/**
	 * Shows the extra image and hides the extra text. With an empty image name both end up hidden,
	 * but every caller checks that the name is non-empty first.
	 */
	private void loadExtraImage(AboutViewHolder holder,MyAbout data) {
		holder.extraImage.setVisibility(View.VISIBLE);
		holder.extraText.setVisibility(View.GONE);
		
		String extraImg = data.getExtraImage();
		if (!TextUtils.isEmpty(extraImg)){
			holder.extraImage.setVisibility(View.VISIBLE);
			// The requested width is half the screen minus 80, so a 1080 px wide screen asks for
			// 460 px at quality 100. Loading and failure both show the default cell image.
			picasso.load("http://images.example/"+extraImg+"?imageView2/5/w/"+(AppUtils.screenWidth/2-80)+"/q/100")
				.error(R.drawable.icon_default_oddcell_img)
				.placeholder(R.drawable.icon_default_oddcell_img)
				.into(holder.extraImage);
		}else{
			holder.extraImage.setVisibility(View.GONE);
		}
	}

	private Picasso picasso ;
	/**
	 * Formats month, day and then 24-hour time, e.g. "03月05日 14:07". SimpleDateFormat is not
	 * thread-safe, and here it is used only from getView.
	 */
	private java.text.SimpleDateFormat dateFormat = new SimpleDateFormat ( "MM月dd日 HH:mm" ) ;
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AboutViewHolder holder;
		if(convertView==null){
			holder = new AboutViewHolder(this);
			convertView= LayoutInflater.from(mContext).inflate(R.layout.item_my_about, null);
			holder.avatar = (XCRoundImageView) convertView.findViewById(R.id.iv_about_msg_avatar);
			holder.nameText= (TextView) convertView.findViewById(R.id.tv_about_user_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_about_content_text);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_about_content_date);
			holder.extraImage= (ImageView) convertView.findViewById(R.id.iv_about_content_extra_img);
			holder.extraText= (TextView) convertView.findViewById(R.id.tv_about_content_extra_text);
			holder.readStatus= (TextView) convertView.findViewById(R.id.tv_about_read_status);
			convertView.setTag(holder);
		}else{
			// Recycled rows carry their holder in the tag. Every view below is reset on each bind,
			// since a reused row still shows the previous notice.
			holder = (AboutViewHolder) convertView.getTag();
		}
		MyAbout data = (MyAbout) items.get(position);
		// A notice with no sender is a system notice, so it gets the system icon and the admin
		// name.
		if(data.getFromUser()!=null) {
			ImageLoader.loadAvatar( data.getFromUser().getIcon(),data.getFromUser().getSex(),holder.avatar, picasso);
			holder.nameText.setText(data.getFromUser().getName());
		}else{
			picasso.load(R.drawable.icon_system).into(holder.avatar);
			holder.nameText.setText(mContext.getResources().getString(R.string.text_admin));
		}

		// getCreateDate() is taken as milliseconds since the epoch.
		holder.dateText.setText(dateFormat.format(new Date(data.getCreateDate())));

		// Read notices get a grey label with the read shape, and unread ones a red label with the
		// unread shape.
		holder.readStatus.setText(data.isReaded()?"已读":"未读");
		holder.readStatus.setTextColor(data.isReaded()?0xffd2d2d2:0xfffe7a7a);
		holder.readStatus.setBackgroundResource(data.isReaded()?R.drawable.shape_readed:R.drawable.shape_unreaded);
		// Every branch sets the visibility of both extraImage and extraText, so a recycled row
		// never keeps the other box. Types 1, 2, 8 and 16 always show a fixed text label. All
		// other types, unknown ones included, show the extra image when one is named and the extra
		// content otherwise.
		switch (data.getType()) {
			case 1:
			case 2:
			{
				
				// Resource 0 clears any background on the content text.
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				
				holder.extraImage.setVisibility(View.GONE);
				holder.extraText.setVisibility(View.VISIBLE);
				// Types 1 and 2 share one white label on main_bg and never show the extra image.
				holder.extraText.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));
				holder.extraText.setText(mContext.getResources().getString(R.string.about_comment_extra_value));
				holder.extraText.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
				holder.extraText.setGravity(Gravity.CENTER);
				break;
			}
			case 3:
			{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					// The extra content is shown as grey, left-aligned text in a light box. The
					// colors are ARGB with full alpha.
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 4:
			{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 5:
			{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 8:
			{
				holder.extraImage.setVisibility(View.GONE);
				holder.extraText.setVisibility(View.VISIBLE);
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				// Type 8 shows its own fixed label on its own background color instead of the
				// extra content.
				holder.extraText.setBackgroundColor(0xff7ecef4);
				holder.extraText.setText(mContext.getResources().getString(R.string.about_refuse_collaboration_extra_value));
				holder.extraText.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
				holder.extraText.setGravity(Gravity.CENTER);
				break;
			}
			case 9:{
				holder.contentText.setBackgroundResource(0);
				// Type 9 expects a sender, so getFromUser() must be non-null here, unlike the
				// system-notice case above.
				String who = data.getFromUser().getName();
				String what = null;
				// Content "true" picks the first message, and anything else, null included, picks
				// the second. Either one is a format that takes the sender's name.
				if("true".equals(data.getContent())){
					what =mContext.getResources().getString(R.string.about_accept_reword_extra_value1);
				}else{
					what =mContext.getResources().getString(R.string.about_accept_reword_extra_value2);
				}
				holder.contentText.setText(String.format(what, who));
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 10:
			{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 11:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				// No visibility changes are needed here, because loadExtraImage shows the image
				// and hides the text itself.
				if(!TextUtils.isEmpty(data.getExtraImage())){
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 12:
			case 13:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 14:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 15:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 16:{
				holder.extraImage.setVisibility(View.GONE);
				holder.extraText.setVisibility(View.VISIBLE);
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				// Type 16 shows a fixed label on its own background color, like type 8.
				holder.extraText.setBackgroundColor(0xfffe93bc);
				holder.extraText.setText(mContext.getResources().getString(R.string.about_rewordstrategy_extra_value));
				holder.extraText.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
				holder.extraText.setGravity(Gravity.CENTER);
				break;
			}
			case 17:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 18:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 19:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 20:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 21:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 22:{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			case 23:
			{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
			// Unknown types fall back to the same image-or-text layout as most numbered types.
			default:
			{
				holder.contentText.setBackgroundResource(0);
				holder.contentText.setText(data.getContent());
				if(!TextUtils.isEmpty(data.getExtraImage())){
					holder.extraImage.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.GONE);
					loadExtraImage(holder, data);
				}else{
					holder.extraImage.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(data.getExtraContent());
					holder.extraText.setBackgroundColor(0xffeeeded);
					holder.extraText.setTextColor(0xff9e9e9e);
					holder.extraText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
				break;
			}
		}
		return convertView;
	}

}
