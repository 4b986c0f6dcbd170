/*
 * Collects the analytics adapters registered under the "Analytic" route, initialises them from one
 * server request and fans events out to those that initialised. The constructor fills owns, keyed
 * by each adapter's getType(). initStatistic sends those keys and hands each adapter its slice of
 * the response, adding it to workableOwns when its init callback reports code 1. Afterwards
 * "on_statistic_init_success" is posted, which releases events held by eventAchieved, so
 * initStatistic has to run before any event is delivered.
 */
package com.lannoria.fecore.function.statistics;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.fecore.FunctionExt;
import com.lannoria.fecore.bean.FunctionExtOwn;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticManager {

  /**
   * The holder defers creating the instance until getInstance is first called, and JVM class
   * initialisation makes that creation happen once.
   */
  private static class SingletonHolder {
    private static final StatisticManager ins = new StatisticManager();
  }

  public static StatisticManager getInstance() {
    return SingletonHolder.ins;
  }

  private static final String TAG = "STATISTIC_MANAGER";

  private StatisticManager() {
    getStatisticOwn();
  }

  /**
   * Built in the constructor; getStatisticOwn leaves it non-null, and empty when no IStatistics
   * adapter is routed.
   */
  Map<String, FunctionExtOwn> owns;

  /**
   * Only adapters whose init reported code 1; this is the set that events and supportStatistic
   * see.
   */
  Map<String, IStatistics> workableOwns = new HashMap<>();

  public void initStatistic(Context context) {
    ZGLog.d(TAG, "initStatistic");
    HashMap<String, Object> params = new HashMap<>();
    final List<String> typeList = getTypeList();
    // With no adapters getTypeList returns null, so no request is sent and the success message is
    // not posted here.
    if (typeList!= null && typeList.size() > 0) {
      // Example: a single Firebase adapter gives types = ["Firebase"].
      params.put("types", new JSONArray(typeList).toString());
      RequestApi.getInstance().commonRequest(RequestApi.Api("uroute/thirdPlugins/init", Api.ApiType.COMMON), params, new RequestApi.RequestCallback() {
        @Override
        public void onFinished(JSONObject result) {
          if (result!= null && result.optInt("ret", -1) == 1) {
            try {
              JSONObject dataObj = result.optJSONObject("data");
              if (dataObj == null) {
                return;
              }
              // The response data is keyed by the same type strings, so data.Firebase carries the
              // config passed to that adapter's init.
              for (String type: typeList) {
                // 获取当前type的初始化信息
                JSONObject typeInfo = dataObj.optJSONObject(type);
                if (typeInfo != null) {
                  /// 分配给新的三方统计SDK 进行初始化（从具体适配器类内部实现）
                  FunctionExtOwn extOwn = owns.get(type);
                  if (extOwn == null) {
                    Log.e(TAG, "type info is null");
                    continue;
                  }
                  extOwn.getAdapter().init(context, typeInfo, new ICommonCallback() {
                    @Override
                    public void onFinished(int code, Object data) {
                      if (code == 1) {
                        extOwn.getAdapter().setInitState(BaseFunctionExtAdapter.INIT_SUCCESS);
                        workableOwns.put(type, (IStatistics) extOwn.getAdapter());
                      }
                    }
                  });
                } else {
                  ZGLog.d("OGSDK", String.format("统计:%s 缺失初始化信息", type));
                }
              }
            } catch (Exception e) {
              ZGLog.d(TAG, "uroute/thirdPlugins/init respond request convert filed!");
            }
            // Posted whenever ret is 1 and data is present, even if an exception stopped the loop
            // part way.
            LiveEventBus.get("on_statistic_init_success").post("");
          }
        }

        @Override
        public void onError(String code) {
          ZGLog.d(TAG, "uroute/thirdPlugins/init respond request filed!" + code);
        }
      });
    }
  }

  /**
   * 是否支持统计信息上报
   */
  public boolean supportStatistic() {
    return workableOwns!=null && workableOwns.size()>0;
  }

  public void eventAchieved(final Context context, final int eventId, final JSONObject jsonObject) {
    ZGLog.d("OGSDK", String.format("统计 [eventId]:%s [data]:%s", eventId, jsonObject));
    // The sticky observer holds delivery until init success is posted, and runs at once if it
    // already has been. It delivers this one event, then removes itself.
    LiveEventBus.get("on_statistic_init_success").observeStickyForever(new Observer<Object>() {
      @Override
      public void onChanged(Object o) {
        LiveEventBus.get("on_statistic_init_success").removeObserver(this);
        // The event reaches the adapters that are workable at that moment; with none, it is
        // dropped.
        if (workableOwns != null && workableOwns.size() > 0) {
          for (IStatistics adapter : workableOwns.values()) {
           adapter.eventAchieved(context, eventId, jsonObject);
          }
        }
      }
    });
  }


  /**
   * 获取可用的统计信息
   */
  private Map<String, FunctionExtOwn> getStatisticOwn() {
    if (owns != null && owns.size() > 0) {
      return owns;
    }
    List<FunctionExtOwn> typeList = FunctionExt.getInstance().functionRoute("Analytic");
    if (typeList!=null && typeList.size() > 0) {
      owns = new HashMap<>();
      for (FunctionExtOwn extOwn : typeList) {
        if (extOwn.getAdapter() instanceof IStatistics) {
          IStatistics statistics = (IStatistics) extOwn.getAdapter();
          // Two adapters reporting the same getType() keep only the later one.
          owns.put(statistics.getType(), extOwn);
        }
      }
    }
    if (owns == null) {
      owns = new HashMap<>();
    }
    return owns;
  }

  /**
   * 获取所有要初始化的类型
   */
  private List<String> getTypeList() {
    List<String> typeList = null;
    if (owns!=null && owns.size() > 0) {
      // Copies the key set into a fixed-size list.
      typeList = Arrays.asList(owns.keySet().toArray(new String[0]));
    }
    return typeList;
  }
}
