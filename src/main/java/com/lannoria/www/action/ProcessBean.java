package com.lannoria.www.action;

/**
 * What a chain carries: the caller's parameters, the data a step found, and the result code
 * (-1 until a step sets one) with its message.
 */
public class ProcessBean<P, I> {

    private int processCode = -1;
    private String errorMsg;
    private P processData;
    private final I invokeParam;

    public ProcessBean(I invokeParam) {
        this.invokeParam = invokeParam;
    }

    public int getProcessCode() {
        return processCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public P getProcessData() {
        return processData;
    }

    public void setProcessData(P processData) {
        this.processData = processData;
    }

    public I getInvokeParam() {
        return invokeParam;
    }

    public void result(int code, String msg) {
        this.processCode = code;
        this.errorMsg = msg;
    }
}
