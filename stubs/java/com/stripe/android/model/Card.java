// Stand-in for Stripe Android's Card (Stripe Android; its payment service can't be reached here and
// needs keys), written for this project's calls. Card details as typed into CardMultilineWidget.
package com.stripe.android.model;

public class Card {

    private final String number;
    private final String cvc;

    public Card(String number, String cvc) {
        this.number = number;
        this.cvc = cvc;
    }

    /** 12 to 19 digits passing the Luhn check. */
    public boolean validateNumber() {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** 3 or 4 digits. */
    public boolean validateCVC() {
        return cvc.matches("\\d{3,4}");
    }
}
