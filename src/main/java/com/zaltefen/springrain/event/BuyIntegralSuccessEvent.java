package com.zaltefen.springrain.event;

/**
 * Posted after points were bought; type 2 is the WeChat purchase on MyIntegralActivity.
 */
public class BuyIntegralSuccessEvent {

    private int type;

    public BuyIntegralSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
