/*
 * Keeps a reference to HeTargetDetailActivity as a ResultListener; its shown body has only the
 * constructor.
 */
package com.zenvovan.bet.module.targetdetail;

import com.zenvovan.bet.logic.ResultListener;

final class HeTargetDetailCallback implements ResultListener {
	final HeTargetDetailActivity activity;
	
	HeTargetDetailCallback(
			HeTargetDetailActivity heTargetDetailActivity) {
		this.activity = heTargetDetailActivity;
	}
}
