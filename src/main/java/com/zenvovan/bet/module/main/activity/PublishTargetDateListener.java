package com.zenvovan.bet.module.main.activity;

import android.graphics.Typeface;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.view.InputCallback;
import com.zenvovan.bet.common.view.ToastUtils;

import java.text.ParseException;
import java.util.Date;

final class PublishTargetDateListener implements InputCallback {

	final PublishTargetActivity activity;

	PublishTargetDateListener(PublishTargetActivity publishTargetActivity) {
		activity = publishTargetActivity;
	}

	@Override
	public final void onDateSelected(String date) {
	    // The picked value gets ":00:00" appended before parsing, so dateFormat must expect that
	    // suffix. deadline is set back to null whenever the date is rejected.
	    this.activity.deadline = (date + ":00:00");
	    try {
	    	Date end = this.activity.dateFormat.parse(this.activity.deadline);
	    	Date now = new Date();
	    	long endTime = end.getTime();
	    	long nowTime = now.getTime();
	    	// the end time must lie in the future and less than a year away
	    	if (endTime <= nowTime) {
	    		ToastUtils.show("目标截止时间应大于当前时间");
	    		this.activity.deadline = null;
	    	} else if (endTime > nowTime) { 
	    		// 86400000 ms is one day. Integer division truncates, so 364 days 23 hours counts
	    		// as 364 and is accepted.
	    		int day = (int) ((endTime -nowTime) / 86400000);
	    		if (day >= 365) {
	    			this.activity.deadline = null;
	    			ToastUtils.show("目标持续时间不能超过一年");
	    		} else {
	    			this.activity.durationView.setText(this.activity.deadline);
	    		}
	    	}
	    	// This styling runs even when the date was rejected.
	    	this.activity.durationView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	    	this.activity.durationView.setTextColor(this.activity.getResources().getColor(R.color.common_text_normal));
	    	this.activity.durationView.setTextSize(16.0F);
	    } catch (ParseException e) {
	    	e.printStackTrace();
	    }
	}
}
