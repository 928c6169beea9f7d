/*
 * Collects free-text feedback and sends it through the member service, with this activity passed
 * as the ServiceListener for the result. A submit click shows a loading indicator before the call.
 * For the FEEDBACK action, serviceSuccess dismisses the indicator, shows a success toast and
 * closes the screen. serviceFailure dismisses it and toasts the returned object, but only when
 * checkErrorCode accepts the error code.
 */
package com.zenvovan.bet.module.setting;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;

public class FeedbackActivity
  extends BaseActivity
  implements ServiceListener
{
  private TextView backButton;
  private TextView titleView;
  private EditText feedbackInput;
  private TextView submitButton;
  /**
   * Assigned afresh from the input's context on each back click, and null before the first one.
   */
  private InputMethodManager inputMethodManager;
  
  @Override
  public final void setLayout()
  {
    setContentView(R.layout.activity_feedback);
  }
  
  @Override
  public final void initViews()
  {
    this.backButton = ((TextView)findViewById(R.id.id_text_back));
    this.submitButton = ((TextView)findViewById(R.id.id_text_complete));
    this.backButton.setOnClickListener(this);
    this.submitButton.setOnClickListener(this);
    // The shared header's complete button is shown here and relabelled as submit.
    this.submitButton.setVisibility(View.VISIBLE);
    this.submitButton.setText(getString(R.string.submit));
    this.submitButton.setTextColor(getResources().getColor(R.color.normal_subject));
    this.feedbackInput = ((EditText)findViewById(R.id.id_et_feedback));
    this.titleView = ((TextView)findViewById(R.id.id_text_title));
    this.titleView.setText(getString(R.string.setting_title_feedback));
  }
  
  @Override
  public final void initData() {}
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.id_text_back: 
      // hide the keyboard before leaving
      this.inputMethodManager = ((InputMethodManager)this.feedbackInput.getContext().getSystemService(INPUT_METHOD_SERVICE));
      this.inputMethodManager.hideSoftInputFromWindow(this.feedbackInput.getWindowToken(), 0);
      finish();
      break;
    case R.id.id_text_complete: 
      // TextUtils.isEmpty refuses only null or zero-length text, so input of three spaces is not
      // empty and is sent.
      if (TextUtils.isEmpty(this.feedbackInput.getText().toString())) {
        ToastUtils.show(R.string.onclick_feedback_hint, ToastUtils.ToastStatus.OK);
      } else {
        showLoading(R.string.feedback);
        // The text is read again here, and the result comes back to serviceSuccess or
        // serviceFailure tagged as ActionTypes.FEEDBACK.
        appContext.getMemberService().feedback(this.feedbackInput.getText().toString(), this);
      }
      break;
    default:
      break;
    }
  }
  
  @Override
  public void serviceFailure(ServiceListener.ActionTypes actionTypes, Object objectData, int errorCode)
  {
    // Only error codes that checkErrorCode accepts are handled here; for others this method leaves
    // the loading indicator as it is.
    if (checkErrorCode(errorCode)) {
      switch (actionTypes)
      {
      case FEEDBACK: 
        dismissLoading();
        ToastUtils.show(objectData);
        break;
      default:
        break;
      }
    }
  }
  
  @Override
  public void serviceSuccess(ServiceListener.ActionTypes actionTypes, Object tag, Object data)
  {
    switch (actionTypes)
    {
    case FEEDBACK: 
      dismissLoading();
      ToastUtils.show(R.string.feedback_send_success, ToastUtils.ToastStatus.OK);
      // finish() runs after the toast, so the screen closes only once the feedback has been sent.
      finish();
      break;
    default:
      break;
    }
  }
}
