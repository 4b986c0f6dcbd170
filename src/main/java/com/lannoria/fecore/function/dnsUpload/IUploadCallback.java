/*
 * Receives an upload chain's percent progress, its file count, or its first failure.
 */
package com.lannoria.fecore.function.dnsUpload;

public interface IUploadCallback {
    void onProgress(int progress);

    void onFinished(Object response);

    void onError(ZGUploadErrorCode code, String message);
}
