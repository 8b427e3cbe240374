/*
 * Shows a payment summary (amount, merchant name and mobile number) and collects a four-digit PIN.
 * On submit it asks the presenter to request an OTP, passing the PIN and the credentials from the
 * host's argument model. The host must implement OtpValidationFragment.PaymentTransactionListener,
 * which supplies params in onAttach before the view is built, and OTPRequestListener, which
 * receives the outcome of the OTP request. The PIN watcher is registered only between onStart and
 * onStop, and Cancel hands off to the listener's exit dialog.
 */
package com.velvivan.imepaysdk.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.imepaysdk.R;
import com.velvivan.imepaysdk.presentation.abs.BaseFragmentListener;
import com.velvivan.imepaysdk.presentation.abs.ConfirmationFragmentContract;
import com.velvivan.imepaysdk.presentation.abs.IMEPayActivityContract;
import com.velvivan.imepaysdk.presentation.presenter.ConfirmationFragmentPresenterImpl;
import com.velvivan.imepaysdk.presentation.view.activity.IMEPayActivity;

public final class ConfirmationFragment extends BaseFragment implements View.OnClickListener, ConfirmationFragmentContract.ConfirmationFragmentViewContract {

	EditText pinEditText;
	TextView amountText;
	TextView merchantNameText;
	TextView mobileText;
	Button submitButton;
	TextView cancelButton;
	/**
	 * Holds the PIN read on the last submit, so onOTPRecieved can pass it to the activity together
	 * with the result.
	 */
	private String pin;
	private PinTextWatcher pinTextWatcher;
	ConfirmationFragmentContract presenter;

	private String msisdn;
	private String password;

	OtpValidationFragment.PaymentTransactionListener transactionListener;

	IMEPayActivity.ArgsModel params;
	private String uname;
	private String module;
	private String merchantCode;
	private RelativeLayout cashbackLayout;
	TextView cashbackText;

	/**
	 * The host activity implements this, and onOTPRecieved casts getActivity() to it, so a host
	 * without it fails with a ClassCastException there.
	 */
	public interface OTPRequestListener extends BaseFragmentListener {
		void onOTPRequestCompletion(boolean status,String message,String pin);
	}

	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_confirmation,container,false);
		amountText=view.findViewById(R.id.fragmentConfirmation_txtAmount);
		merchantNameText=view.findViewById(R.id.fragmentConfirmation_txtMerchantName);
		mobileText =view.findViewById(R.id.fragmentConfirmation_txtMobile);
		pinEditText=view.findViewById(R.id.fragmentConfirmation_edTxtWalletPin);
		submitButton=view.findViewById(R.id.fragmentConfirmation_btnSubmit);
		cancelButton=view.findViewById(R.id.fragmentConfirmation_btnCancel);
		cashbackLayout = view.findViewById(R.id.rlCashbackLayout);
		cashbackText = view.findViewById(R.id.tv_cashback);
		// The cashback row starts hidden, and nothing in this class shows it again.
		cashbackLayout.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		setCashBack();
		// A new presenter is made with each new view, and it reports back through onOTPRecieved,
		// showMessage and the loading methods.
		presenter=new ConfirmationFragmentPresenterImpl(this);
		pinTextWatcher=new PinTextWatcher();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// params was filled in onAttach, which runs before this. The amount is shown as given
		// after a currency prefix, so "500" becomes "Rs. 500".
		amountText.setText("Rs. "+params.getAmount());
		merchantNameText.setText(params.getMerchantName());
		mobileText.setText(params.getMsisdn());
		pinEditText.requestFocus();
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=context;
		getDataFromActivity(context);

	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		this.context=context;
		getDataFromActivity(context);
	}


	/**
	 * Casts the host to PaymentTransactionListener and keeps both the listener, which Cancel uses,
	 * and its argument model.
	 */
	private void getDataFromActivity(Context context) {
		try {
			this.transactionListener = (OtpValidationFragment.PaymentTransactionListener) context;
			params=this.transactionListener.getArguments();
		} catch (ClassCastException e) {
			Log.d("",context.getClass().getSimpleName()+"didn't implement PaymentTransactionListener listener");
		}

		params=this.transactionListener.getArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The watcher is added on start and removed on stop, so a restarted fragment does not
		// register it twice.
		pinEditText.addTextChangedListener(pinTextWatcher);
	}

	@Override
	public void onStop() {
		super.onStop();
		pinEditText.removeTextChangedListener(pinTextWatcher);
	}


	@Override
	public void showMessage(String message) {
		IMEPayActivityContract activityReference=(IMEPayActivityContract)getActivity();
		activityReference.showToast(message);
	}

	@Override
	public void showLoadingDialog(boolean status,String message) {
		((IMEPayActivityContract)getActivity()).showProgressBar(status,message);
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.fragmentConfirmation_btnSubmit){

			// Everything is reset to empty first, so a null params sends empty strings rather than
			// values left from an earlier submit.
			uname="";
			password="";
			msisdn="";
			pin="";
			module="";
			merchantCode="";
			if(params!=null){
				uname=params.getUser();
				password=params.getPassword();
				msisdn=params.getMsisdn();
				module=params.getModule();
				merchantCode=params.getMerchantCode();
			}
			pin=pinEditText.getText().toString();
			// Only the length is checked, not the characters. For example, "123" shows the message
			// and sends no request.
			if(pin.length()!=4){
				showMessage("Pin must be of four digit length.");
				return;
			}
			hideKeyboard();

			// The arguments go in the order msisdn, pin, merchant code, module, user, password,
			// and the result comes back through onOTPRecieved.
			presenter.proceedToRequestOTP(msisdn,pin,merchantCode,module,uname,password);

		}
		else if(view.getId()== R.id.fragmentConfirmation_btnCancel){
			transactionListener.showExitDialog();
		}

	}

	/**
	 * Does the same as showLoadingDialog: both forward to the host activity's progress bar.
	 */
	@Override
	public void showPaymentLoadingDialog(boolean status,String message) {
		IMEPayActivityContract activityReference=(IMEPayActivityContract)getActivity();
		activityReference.showProgressBar(status,message);
	}


	/**
	 * Hides the keyboard once the PIN reaches four characters, but does not submit it.
	 */
	private class PinTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			//Currently no use so do nothing

		}

		@Override
		public void afterTextChanged(Editable editable) {
			if(editable.toString().length()==4){
				hideKeyboard();

			}
		}

	}

	@Override
	public void onOTPRecieved(String otp,String message,int code) {
		// Only code 1 counts as success, and any other code is reported as failure. The message
		// and the entered PIN are passed on in both cases.
		if(code==1)
			((OTPRequestListener)getActivity()).onOTPRequestCompletion(true,message,pin);
		else
			((OTPRequestListener)getActivity()).onOTPRequestCompletion(false,message,pin);
	}


	private void setCashBack() {
			Double.parseDouble(params.getAmount());
	}
}
