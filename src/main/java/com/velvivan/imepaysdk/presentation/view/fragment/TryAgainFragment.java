/*
 * Shows a retry screen with a message passed in the fragment arguments. The hosting context is
 * cast to TryAgainFragmentListener when the fragment attaches. Cancel finishes the host activity,
 * while try again hands the stored caller id back to that listener.
 */
package com.velvivan.imepaysdk.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvivan.imepaysdk.R;
import com.velvivan.imepaysdk.presentation.abs.BaseFragmentListener;

public final class TryAgainFragment extends BaseFragment {

    Context context;


    TextView cancelTextView;
    TextView messageTextView;
    Button tryAgainButton;
    TryAgainFragmentListener listener;

    Bundle arguments;
    /**
     * -1 means no caller was given, and onTryAgain refuses to proceed in that case.
     */
    int callerId =-1;
    String tryAgainMessage ="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_tryagain, container, false);

        arguments = getArguments();

        tryAgainButton = view.findViewById(R.id.fragmentTryAgain_btnTryAgain);
        cancelTextView = view.findViewById(R.id.resultFragmentCancelTxtView);
        messageTextView = view.findViewById(R.id.fragmentTryAgain_txtMessage);


        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTryAgain();
            }
        });

        // Bundle.getInt returns 0 for a missing key, so -1 remains only when the fragment has no
        // arguments bundle at all.
        if(arguments!=null){
            callerId = arguments.getInt("callerId");
            tryAgainMessage = arguments.getString("tryAgainMessage");

        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
            // The message is read from the arguments in onCreateView, which runs before this
            // method.
            messageTextView.setText(tryAgainMessage);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(this.context);

        try {
            // If the cast fails, the failure is only logged and listener stays null.
            listener = (TryAgainFragmentListener) this.context;
        } catch (ClassCastException e) {

            Log.d("", context.getClass().getSimpleName() +
                    "didn't implement TryAgainFragmentListener listener");
        }
    }

    /**
     * The Activity form of onAttach repeats the same cast so the listener is set through either
     * attach callback.
     */
    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);

        try {
            listener = (TryAgainFragmentListener) this.context;
        } catch (ClassCastException e) {

            Log.d("", context.getClass().getSimpleName() +
                    "didn't implement TryAgainFragmentListener listener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void onCancel(){
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    private void onTryAgain(){

        if(callerId!=-1){
            listener.onTryAgain(callerId);
        }else{
            // Reached only when callerId is still -1, which happens when no arguments bundle was
            // given.
            throw new IllegalArgumentException("No fragment to redirect, Fragment Id: "+callerId);
        }

    }



    /**
     * The host activity implements this to return the user to the screen whose id was passed as
     * callerId.
     */
    public interface TryAgainFragmentListener extends BaseFragmentListener {
        void onTryAgain(int callerId);


    }
}
