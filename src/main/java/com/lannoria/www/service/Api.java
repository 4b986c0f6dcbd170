package com.lannoria.www.service;

/**
 * Which configured host a request goes to.
 */
public class Api {

    public enum ApiType {COMMON, REPORT, UPLOAD}
}
