package com.lannoria.www.library_net.http.strategy;

import com.lannoria.www.library_net.http.ZGHttp;

import java.util.HashMap;

/**
 * How one protocol version shapes a request and reads its answer.
 */
public interface ZGStrategyApi {

    HashMap<String, String> assembleStrategyHeader(ZGHttp zgHttp);

    HashMap<String, Object> assembleStrategyUrlParams(ZGHttp zgHttp);

    Object strategyBody(ZGHttp zgHttp);

    Object strategyRespond(Object originRespond, ZGHttp zgHttp);

    String strategyUrl(ZGHttp zgHttp);

    void prepare();
}
