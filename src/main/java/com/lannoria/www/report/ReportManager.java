/*
 * Builds an event report from a set, a code and a body and sends it, with no answer callback, to
 * the REPORT host through RequestApi. Reports are dropped and logged until ReportManagerInit has
 * given it a context.
 */
package com.lannoria.www.report;

import android.content.Context;

import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;

import java.util.HashMap;

/**
 * Sends event reports (set, code, body) to the report host.
 */
public class ReportManager {

    /**
     * Only tested for null as the sign that initialisation ran; it is never used to build the
     * request.
     */
    private Context mContext;

    private ReportManager() {
    }

    private static class InnerClass {
        private static final ReportManager ins = new ReportManager();
    }

    public static ReportManager getInstance() {
        return InnerClass.ins;
    }

    public void ReportManagerInit(Context context) {
        mContext = context;
    }

    public void eventReport(int set, int code, String body) {
        // Reports made before ReportManagerInit, such as very early launch steps, are lost rather
        // than queued.
        if (mContext == null) {
            ZGLog.d("report", "not initialised, dropped " + code);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("set", set);
        params.put("code", code);
        // A null body is sent as an empty string, so the "body" key is always present.
        params.put("body", body == null ? "" : body);
        RequestApi.getInstance().commonRequest(RequestApi.Api("report/event", Api.ApiType.REPORT), params, null);
    }
}
