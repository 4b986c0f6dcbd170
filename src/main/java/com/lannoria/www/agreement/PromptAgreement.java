package com.lannoria.www.agreement;

import com.lannoria.www.zgsdk.ZGSDKBase;

/**
 * The agreement path of OIR packages, whose host app has already had the user accept it.
 */
public class PromptAgreement {

    public static void agreementProtocol() {
        AgreementManager.getInstance().setState(ZGSDKBase.getInstance().getApplicationContext(), 1);
    }
}
