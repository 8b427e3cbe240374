// Stand-in for Stripe Android's CardMultilineWidget (Stripe Android; its payment service can't be
// reached here and needs keys), written for this project's calls. Three fields, card number, expiry
// (MM/YY) and CVC; getCard gives null until all are filled in and the expiry reads as a month and
// year.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardMultilineWidget extends LinearLayout {

    private final EditText numberField;
    private final EditText expiryField;
    private final EditText cvcField;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numberField = addField(context, "Card number");
        expiryField = addField(context, "MM/YY");
        cvcField = addField(context, "CVC");
    }

    private EditText addField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        numberField.setEnabled(enabled);
        expiryField.setEnabled(enabled);
        cvcField.setEnabled(enabled);
    }

    public Card getCard() {
        String number = numberField.getText().toString().replace(" ", "");
        String[] expiry = expiryField.getText().toString().split("/");
        String cvc = cvcField.getText().toString();
        if (number.isEmpty() || cvc.isEmpty() || expiry.length != 2
                || !expiry[0].matches("\\d{1,2}") || !expiry[1].matches("\\d{2}")) {
            return null;
        }
        return new Card(number, cvc);
    }
}
