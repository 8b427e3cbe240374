/*
 * Prompts for a mobile number and, when exactly ten characters are entered and submit is pressed,
 * passes it to the host, which must implement MsisdnPromptListener. The click and text listeners
 * are attached in onStart and detached in onStop, so the button does nothing while the fragment is
 * stopped.
 */
package com.velvivan.imepaysdk.presentation.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velvivan.imepaysdk.R;
import com.velvivan.imepaysdk.presentation.abs.BaseFragmentListener;

public class MsisdnPromptFragment extends BaseFragment implements View.OnClickListener {

	EditText msisdnEditText;
	Button submitButton;
	private MobileNumberTextWatcher mobileNumberTextWatcher;

	public interface MsisdnPromptListener extends BaseFragmentListener {
		void setMsisdn(String msisdn);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_msisdn_prompt,container,false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		msisdnEditText=(EditText)view.findViewById(R.id.fragmentMsisdnPrompt_edTxtMsisdn);
		submitButton=(Button)view.findViewById(R.id.fragmentMsisdnPrompt_btnSubmit);
		mobileNumberTextWatcher=new MobileNumberTextWatcher();
		msisdnEditText.requestFocus();
		// Focus is requested at once, and the keyboard is shown 200 ms later through a posted
		// runnable.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard(msisdnEditText);
			}
		},200);

	}

	@Override
	public void onStart() {
		super.onStart();
		submitButton.setOnClickListener(this);
		msisdnEditText.addTextChangedListener(mobileNumberTextWatcher);
	}

	@Override
	public void onStop() {
		super.onStop();
		submitButton.setOnClickListener(null);
		msisdnEditText.removeTextChangedListener(mobileNumberTextWatcher);
	}



	@Override
	public void onClick(View view) {
		// Invalid input is ignored without a message, so entering nine digits and pressing submit
		// does nothing.
		if(validateMobile()){
			hideKeyboard();
			((MsisdnPromptListener)getActivity()). setMsisdn(msisdnEditText.getText().toString());
		}
	}

	private boolean validateMobile() {
		// Only the length is checked, so any ten characters pass.
		return msisdnEditText.getText().length()==10;
	}

	private class MobileNumberTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			//Currently no use so do nothing

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Reaching ten characters only hides the keyboard, and submitting is still left to the
			// button.
			if(editable.toString().length()==10){
				hideKeyboard();
			}
		}

	}

}
