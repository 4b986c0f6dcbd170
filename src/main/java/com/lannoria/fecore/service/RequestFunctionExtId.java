/*
 * Relative server route strings for log upload, file info and storage-content requests;
 * GET_STATISTICS_INIT_CONFIG matches the path StatisticManager requests.
 */
package com.lannoria.fecore.service;

public class RequestFunctionExtId {

  /** 日志文件信息*/
  public static final String LOG_FILE_INFO = "uroute/post/logFileInfo";

  /** 通知服务器二期信息到达*/
  public static final String POST_UPLOAD_FILE_INFO_V2 = "uroute/post/fileInfo";

  public static final String GET_TX_COSINFO = "uroute/upLog/getContent";

  public static final String GET_TX_COS_INFO_V2 = "uroute/txcos/getContent?encType=2";

  /** 获取统计初始化信息地址*/
  public static final String GET_STATISTICS_INIT_CONFIG = "uroute/thirdPlugins/init";
}
