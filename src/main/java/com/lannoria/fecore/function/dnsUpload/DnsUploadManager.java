/*
 * Uploads a list of files one after another, each as one Base64 request. Each file is read,
 * encoded and sent, and the next starts only after the server answers ret 1. Progress is reported
 * after each file, and onFinished gets the file count. The first unreadable file or failed request
 * stops the chain with onError, and later files are not sent.
 */
package com.lannoria.fecore.function.dnsUpload;

import android.net.Uri;
import android.util.Base64;

import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Uploads files to the upload host, one request each, in order.
 */
public class DnsUploadManager {

    private DnsUploadManager() {
    }

    /**
     * Holder class: the single instance is made when getInstance first runs.
     */
    private static class InnerClass {
        private static final DnsUploadManager ins = new DnsUploadManager();
    }

    public static DnsUploadManager getInstance() {
        return InnerClass.ins;
    }

    public void multiMediaFileWithService(List<UploadBean> list, String type, IUploadCallback callback) {
        upload(list, 0, type, callback);
    }

    private void upload(List<UploadBean> list, int index, String type, IUploadCallback callback) {
        // An empty list finishes at once with 0 and no progress.
        if (index >= list.size()) {
            callback.onFinished(list.size());
            return;
        }
        UploadBean bean = list.get(index);
        File file = new File(Uri.parse(bean.getUri()).getPath());
        byte[] data;
        try {
            data = FileUtils.readFile(file);
        } catch (Exception e) {
            callback.onError(ZGUploadErrorCode.FILE_NOT_FOUND, bean.getUri());
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("fileType", bean.getType());
        params.put("name", file.getName());
        params.put("content", Base64.encodeToString(data, Base64.NO_WRAP));
        RequestApi.getInstance().commonRequest(RequestApi.Api("upload/multiMedia", Api.ApiType.UPLOAD), params, new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                // Any ret other than 1 counts as failure, with the whole answer as the message.
                if (result.optInt("ret") != 1) {
                    onError(result.toString());
                    return;
                }
                // Integer percent: three files give 33, 66, then 100.
                callback.onProgress((index + 1) * 100 / list.size());
                upload(list, index + 1, type, callback);
            }

            @Override
            public void onError(String msg) {
                callback.onError(ZGUploadErrorCode.UPLOAD_FAILED, msg);
            }
        });
    }
}
