/*
 * A holder that is filled field by field through its setters. It has no constructor arguments and
 * no checks, so any field left unset stays null.
 */
package com.lannoria.channelcore.pay.bean;

/**
 * A finished payment as the game sees it.
 */
public class PayResult {

    private String msg;
    private String orderId;
    private String cPaymentId;
    private String price;
    private String productId;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setcPaymentId(String cPaymentId) {
        this.cPaymentId = cPaymentId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
