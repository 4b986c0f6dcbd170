/*
 * Hears AgreementManager's outcomes: accepted, refused, or an earlier acceptance withdrawn.
 */
package com.lannoria.www.agreement;

public interface IAgreementListener {
    void accept();

    void refuse();

    void cancellation();
}
