package com.lannoria.fecore.function.dnsUpload;

/**
 * A file to upload: its kind ("text", "image") and its uri.
 */
public class UploadBean {

    private final String type;
    private final String uri;

    public UploadBean(String type, String uri) {
        this.type = type;
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
