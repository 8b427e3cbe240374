/*
 * Runs the first step of the flow. It pulses the logo and asks the presenter to validate the
 * merchant application with the host's argument model, then reports success or failure through
 * SplashFragmentListener. The presenter is created in the constructor, caller and params are taken
 * in onAttach, and the view fields are bound in onCreateView, so onViewCreated can use all of
 * them. The logo loop runs until onDestroyView clears its reference, and onDestroy then notifies
 * the presenter.
 */
package com.velvivan.imepaysdk.presentation.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvivan.imepaysdk.R;
import com.velvivan.imepaysdk.presentation.abs.BaseFragmentListener;
import com.velvivan.imepaysdk.presentation.abs.IMEPayActivityContract;
import com.velvivan.imepaysdk.presentation.abs.SplashFragmentContract;
import com.velvivan.imepaysdk.presentation.presenter.SplashFragmentPresenterImpl;
import com.velvivan.imepaysdk.presentation.view.activity.IMEPayActivity;

public final class SplashFragment extends BaseFragment implements SplashFragmentContract.SplashFragmentViewContract{

	/**
	 * This is the host activity, cast in onAttach, and it receives the validation result.
	 */
	private SplashFragmentListener caller;
	private SplashFragmentContract splashFragmentContract;
	private ImageView imgViewLogo;
	private AnimatorSet logoAnimationSet;
	private ProgressBar progressBar;
	private View progressView;

	/**
	 * The presenter is built together with the fragment object, before attach, so it exists for
	 * every later lifecycle callback.
	 */
	public SplashFragment(){
		splashFragmentContract=new SplashFragmentPresenterImpl(this);
	}

	private IMEPayActivity.ArgsModel params;
	private Context context;

		public interface SplashFragmentListener extends BaseFragmentListener {
		void onSplashProcessCompletion(boolean status,String message);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_splash,container,false);
		imgViewLogo=(ImageView)view.findViewById(R.id.fragmentSplash_imgViewLogo);
		progressBar=(ProgressBar)view.findViewById(R.id.fragmentSplash_prgBarLoading);
		progressView= view.findViewById(R.id.fragmentSplash_prgView);
		setProgressBarRed();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		animateLogo();

		// These default to empty strings when the host supplied no params, so validation is still
		// requested.
		String uname="";
		String password="";
		String merchantCode="";
		String merchantUrl="";
		String module="";
		String amount="";
		String refId="";
		String deliverUrl="";


		if(params!=null){
			uname =params.getUser();
			password=params.getPassword();
			merchantCode=params.getMerchantCode();
			merchantUrl=params.getMerchantUrl();
			amount=params.getAmount();
			refId=params.getRefId();
			module=params.getModule();
			deliverUrl=params.getDeliveryUrl();
		}



		// The arguments go in the order user, password, merchant code, merchant URL, module,
		// amount, refId, delivery URL, and the result comes back through onApplicationValidated.
		splashFragmentContract.validateApplication(uname,password,merchantCode,merchantUrl,module,amount,refId,deliverUrl);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=context;
		try{
			caller=(SplashFragmentListener)this.context;
			getDataFromActivity(context);
		}
		catch (ClassCastException e){
			Log.d("",this.context.getClass().getSimpleName()+"didn't implement SplashFragmentListener listener");
		}
	}

	/**
	 * This overload does the same work as the Context overload, so running both only reassigns the
	 * same references.
	 */
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		this.context=context;
		try{
			caller=(SplashFragmentListener)this.context;
			getDataFromActivity(context);
		}catch (ClassCastException e){
			Log.d("",this.context.getClass().getSimpleName()+"didn't implement SplashFragmentListener listener");
		}
	}
	private void getDataFromActivity(Context context) {
		try{
			caller=(SplashFragmentListener)context;
			params=caller.getArguments();
		}catch (ClassCastException e){
			Log.d("",context.getClass().getSimpleName()+"didn't implement SplashFragmentListener listener");
		}
	}

	@Override
	public void showMessage(String message) {
		IMEPayActivityContract activityReference=(IMEPayActivityContract)getActivity();
		activityReference.showToast(message);
	}


	/**
	 * Only the progress view in the layout is toggled, and the message is not shown.
	 */
	@Override
	public void showLoadingDialog(boolean status,String message) {
		if(status){
			progressView.setVisibility(View.VISIBLE);
		}else {
			progressView.setVisibility(View.GONE);
		}

	}


	@Override
	public void onApplicationValidated(String message,int status) {
		// Only statuses -1 and 1 reach the host. Any other status is dropped and the host is not
		// notified.
		switch (status){
			case -1:
				caller.onSplashProcessCompletion(false,message);
				break;
			case 1:
				caller.onSplashProcessCompletion(true,message);
				break;
		}
	}

	/**
	 * Fades alpha from 1 to 0.3 over 1200 ms and back to 1 over 1500 ms. The end listener then
	 * restarts the set, giving a loop of 2.7 s.
	 */
	public void animateLogo() {
		ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(imgViewLogo, "alpha", 1f, 0.3f);
		fadeOutAnimator.setDuration(1200);

		final ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(imgViewLogo, "alpha", 0.3f, 1f);
		fadeInAnimator.setDuration(1500);
		final AnimatorSet mAnimationSet = new AnimatorSet();
		fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		mAnimationSet.play(fadeInAnimator).after(fadeOutAnimator);
		mAnimationSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The loop restarts only while this set is still the current one. onDestroyView
				// nulls logoAnimationSet before calling cancel, which also fires onAnimationEnd,
				// so the loop stops instead of restarting.
				if(logoAnimationSet==mAnimationSet){
					mAnimationSet.start();
				}
			}
		});
		logoAnimationSet=mAnimationSet;
		mAnimationSet.start();

	}

	private void setProgressBarRed(){
		int colorRes=R.color.ime_paycolorPrimary;
		// Below API 23 this uses getColor(int), and from 23 on it uses getColor(int, Theme) with
		// no theme. Both tint the spinner's drawable with SRC_IN.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
		}
		else{
			progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(colorRes,null), PorterDuff.Mode.SRC_IN);

		}

	}

	@Override
	public void onDestroyView() {
		if(logoAnimationSet!=null){
			AnimatorSet animationSet=logoAnimationSet;
			// The field is cleared before cancel so the end listener sees the mismatch and does
			// not restart.
			logoAnimationSet=null;
			animationSet.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tells the presenter the fragment is destroyed, after the fragment's own teardown.
		splashFragmentContract.onFragmentDestroy();
	}
}
