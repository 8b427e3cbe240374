/*
 * Collects the OTP and asks the presenter to validate it. If it is valid, the fragment asks the
 * presenter to validate the payment with the full argument model, and results reach the host
 * through PaymentTransactionListener. Control runs from onClick to validateOTP, then
 * onOTPValidation, validatePaymentParams and onPaymentResultRecieved, and from there to the host.
 * params comes from the host in onAttach. init, called from onViewCreated, creates the presenter
 * and the watcher, so both exist before onStart wires the listeners.
 */
package com.velvivan.imepaysdk.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velvivan.imepaysdk.R;
import com.velvivan.imepaysdk.presentation.abs.BaseFragmentListener;
import com.velvivan.imepaysdk.presentation.abs.IMEPayActivityContract;
import com.velvivan.imepaysdk.presentation.abs.OTPValidationFragmentContract;
import com.velvivan.imepaysdk.presentation.presenter.OTPValidationFragmentPresenterImpl;
import com.velvivan.imepaysdk.presentation.view.activity.IMEPayActivity;

public class OtpValidationFragment extends BaseFragment implements View.OnClickListener, OTPValidationFragmentContract.OTPValidationFragmentViewContract{

	EditText otpEditText;
	Button submitButton;
	private OTPNumberTextWatcher otpNumberTextWatcher;

	private OTPValidationFragmentContract presenter;
	private IMEPayActivity.ArgsModel params;

	/**
	 * getArguments, used in getDataFromActivity, is not declared here, so it comes from
	 * BaseFragmentListener.
	 */
	public interface PaymentTransactionListener extends BaseFragmentListener{
		/**
		 * On failure, errorCode is -1 and transactionId is empty.
		 */
		void onPaymentProcessCompletion(boolean status, int errorCode, String message, String transactionId);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_otp_validation,container,false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		otpEditText=(EditText)view.findViewById(R.id.fragmentOTP_edTxtOtp);
		submitButton=(Button)view.findViewById(R.id.fragmentOTP_submitBtn);
		init();
	}

	private void init() {
		presenter=new OTPValidationFragmentPresenterImpl(this);
		// Focus is taken at once, and the keyboard follows 200 ms later through a posted runnable.
		otpEditText.requestFocus();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard(otpEditText);
			}
		},200);
		otpNumberTextWatcher=new OTPNumberTextWatcher();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The click listener is cleared in onStop, so a tap while the fragment is stopped does not
		// reach the presenter.
		submitButton.setOnClickListener(this);
		otpEditText.addTextChangedListener(otpNumberTextWatcher);
	}

	@Override
	public void onStop() {
		super.onStop();
		submitButton.setOnClickListener(null);
		otpEditText.removeTextChangedListener(otpNumberTextWatcher);
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		getDataFromActivity(context);
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		getDataFromActivity(context);
	}

	/**
	 * If the host does not implement the listener, this only logs, and params is not set.
	 */
	private void getDataFromActivity(Context context) {
		try{
			PaymentTransactionListener transactionListener = (PaymentTransactionListener) context;
			this.params=transactionListener.getArguments();
		}catch (ClassCastException e){
			Log.d("",context.getClass().getSimpleName()+"didn't implement PaymentTransactionListener listener");
		}
	}

	/**
	 * The OTP is sent as typed, with no length check. The watcher's four-character rule only hides
	 * the keyboard.
	 */
	@Override
	public void onClick(View view) {
		String msisdn=params.getMsisdn();
		String user=params.getUser();
		String password=params.getPassword();
		String module=params.getModule();
		String merchantCode=params.getMerchantCode();
		String code=otpEditText.getText().toString();
		presenter.validateOTP(code,msisdn,module,merchantCode,user,password);
	}


	@Override
	public void showMessage(String message) {
		IMEPayActivityContract activityReference=(IMEPayActivityContract)getActivity();
		activityReference.showToast(message);
	}

	@Override
	public void onPaymentResultRecieved(String transactionId, String message, int status) {
		hideKeyboard();
		// -1 reports failure, with an empty id. 100 and 101 both report success. Any other status
		// only hides the keyboard and notifies no one.
		switch (status){
			case -1:
				((PaymentTransactionListener)getActivity()).onPaymentProcessCompletion(false,status,message,"");
				break;
			case 100:
				((PaymentTransactionListener)getActivity()).onPaymentProcessCompletion(true,status,message,transactionId);
				break;
			case 101:
				((PaymentTransactionListener)getActivity()).onPaymentProcessCompletion(true,status,message,transactionId);
				break;
		}
	}

	@Override
	public void onOTPValidation(boolean status, String message) {
		// A valid OTP starts the payment step with the fields from params, in the order user,
		// password, merchant code, module, amount, refId, msisdn, value, token. An invalid one
		// goes straight to the host as a failure with code -1 and an empty transaction id.
		if(status){
			String token=params.getToken();
			String user=params.getUser();
			String password=params.getPassword();
			String merchantCode=params.getMerchantCode();
			String amount=params.getAmount();
			String refId=params.getRefId();
			String msisdn=params.getMsisdn();
			String value=params.getValue();
			String module=params.getModule();

			presenter.validatePaymentParams(user,password,merchantCode,module,amount,refId,msisdn,value,token);
		}
		else{
			((PaymentTransactionListener)getActivity()).onPaymentProcessCompletion(false,-1,message,"");
		}
	}

	@Override
	public void showLoadingDialog(boolean value,String message) {
		((IMEPayActivityContract)getActivity()).showProgressBar(value,message);
	}


	/**
	 * Hides the keyboard at four characters, the same length the confirmation PIN uses, and
	 * submits nothing.
	 */
	private class OTPNumberTextWatcher implements TextWatcher {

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
}
