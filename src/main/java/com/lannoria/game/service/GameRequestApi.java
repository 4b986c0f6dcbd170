package com.lannoria.game.service;

import com.lannoria.channelcore.service.RequestChannelId;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.utils.JSONUtils;

/**
 * The game's own requests to the platform server.
 */
public class GameRequestApi {

    /**
     * Sends the fields of the JSON params as the user's new information.
     */
    public static void modifyUserInformation(String params, RequestApi.RequestCallback callback) {
        RequestApi.getInstance().commonRequest(RequestApi.Api(RequestChannelId.UPDATE_USER_INFO, Api.ApiType.COMMON),
                JSONUtils.toMap(JSONUtils.string2JSON(params)), callback);
    }
}
