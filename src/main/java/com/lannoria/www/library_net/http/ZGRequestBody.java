/*
 * Holds a request body of any type, fixed at construction.
 */
package com.lannoria.www.library_net.http;

public class ZGRequestBody {

    private final Object body;

    public ZGRequestBody(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}
