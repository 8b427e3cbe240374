package com.dratatix.ntv.entity.credentails;

/**
 * A payment provider offered in the payment sheet: its name and logo.
 */
public class PaymentList {

    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
