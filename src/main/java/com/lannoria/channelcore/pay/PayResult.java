/*
 * Holds a pay result code, message, order info and wenInfo string.
 */
package com.lannoria.channelcore.pay;

import com.lannoria.channelcore.bean.OrangeInfo;

public class PayResult {
    private int code;
    private String msg;
    private OrangeInfo orangeInfo;
    private String wenInfo;
}
