/*
 * Each PaymentList is bound to a row showing its logo and name. A tap on the row is forwarded to
 * the OnPaymentClickListener given at construction, with that row's PaymentList. The adapter keeps
 * no selection of its own; choosing a provider is left to the listener.
 */
package com.dratatix.ntv.adapter.payments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.credentails.PaymentList;

import java.util.List;

/**
 * The payment providers of the payment sheet, each as its logo and name. Tapping a row hands its
 * provider to the listener.
 */
public class PaymentRecyclerAdapter extends RecyclerView.Adapter<PaymentRecyclerAdapter.MeroViewHolder> {

    private List<PaymentList> paymentLists;
    private Activity context;
    /**
     * The listener is called on each row tap without a null check, so it must be non-null.
     */
    private OnPaymentClickListener onPaymentClickListener;

    public interface OnPaymentClickListener {
        void paymentItemClick(PaymentList paymentList);
    }

    public PaymentRecyclerAdapter(List<PaymentList> paymentLists, Activity context, OnPaymentClickListener onPaymentClickListener) {
        this.paymentLists = paymentLists;
        this.context = context;
        this.onPaymentClickListener = onPaymentClickListener;
    }

    @NonNull
    @Override
    public MeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the activity passed in rather than the parent's context.
        final View view = LayoutInflater.from(context).inflate(R.layout.payment_single_item, parent, false);
        return new MeroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeroViewHolder holder, int position) {
        final PaymentList paymentList = paymentLists.get(position);
        holder.name.setText(paymentList.getName());
        // getImage supplies a drawable resource id, since it is passed to setImageResource.
        holder.image.setImageResource(paymentList.getImage());

        // A new listener is set on every bind, replacing the one from the holder's previous entry;
        // it captures the entry itself rather than the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentClickListener.paymentItemClick(paymentList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentLists.size();
    }

    /**
     * The holder finds the logo and name views once, when it is created.
     */
    class MeroViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        public MeroViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.payment_image);
            name = view.findViewById(R.id.payment_name);
        }
    }
}
