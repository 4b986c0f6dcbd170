/*
 * Why an upload stopped: the file could not be read, or sending it failed.
 */
package com.lannoria.fecore.function.dnsUpload;

public enum ZGUploadErrorCode {
    FILE_NOT_FOUND, UPLOAD_FAILED
}
