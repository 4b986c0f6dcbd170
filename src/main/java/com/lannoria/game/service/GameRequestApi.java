package com.lannoria.game.service;

import com.lannoria.channelcore.service.RequestChannelId;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.utils.JSONUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The game's own requests to the platform server.
 */
public class GameRequestApi {

    /**
     * Sends the fields of the JSON params as the user's new information.
     */
    public static void modifyUserInformation(String params, RequestApi.RequestCallback callback) {
        JSONObject json = JSONUtils.string2JSON(params);
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        RequestApi.getInstance().commonRequest(RequestApi.Api(RequestChannelId.UPDATE_USER_INFO, Api.ApiType.COMMON), map, callback);
    }
}
