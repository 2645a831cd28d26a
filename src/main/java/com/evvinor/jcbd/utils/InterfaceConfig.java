/*
 * Builds each server endpoint URL by joining serverPath, the directoriesPath folder and one script
 * name. Every endpoint uses both prefixes, so changing either one moves all endpoints together.
 * Each prefix must keep its trailing slash; without it the parts run together, as in
 * teleapigeneraluserlogin.php. The existing comments group the endpoints into login, basic data
 * and user calls.
 */
package com.evvinor.jcbd.utils;

/**
 * All fields are static final strings built only from literals, so they are compile-time constants
 * that other classes copy in when compiled; after editing a path here, recompile the classes that
 * use it.
 */
public class InterfaceConfig {
	// 服务器路径
	public final static String serverPath = "http://www.api-server.example/";

	// 接口目录
	public final static String directoriesPath = "teleapi/";

	// 常用接口
	// 泛用用户登录接口
	public static final String api_generaluserlogin = serverPath
			+ directoriesPath + "generaluserlogin.php";
	// 用户登录接口
	public static final String api_jcbduserlogin = serverPath + directoriesPath
			+ "jcbduserlogin.php";

	// 基础数据接口
	public static final String api_dbnsSerach = serverPath + directoriesPath
			+ "examinedSerach.php";// 查询待办提醒车辆信息
	public static final String api_dbnsAdd = serverPath + directoriesPath
			+ "examinedAdd.php";// 添加待办车辆信息
	public static final String api_mydbnsSerach = serverPath + directoriesPath
			+ "myExaminedSerach.php";// 查询我的待办提醒车辆信息
	public static final String api_mydbnsDel = serverPath + directoriesPath
			+ "myExaminedDel.php";// 删除我的待办车辆信息
	public static final String api_acbyInfo = serverPath + directoriesPath
			+ "maintenanceSerachByID.php";// 查询保养事宜信息详情
	public static final String api_acbyList = serverPath + directoriesPath
			+ "maintenanceSerach.php";// 查询保养事宜信息
	public static final String api_acbyDel = serverPath + directoriesPath
			+ "maintenanceDel.php";// 删除保养事宜车辆信息
	public static final String api_acbyAdd = serverPath + directoriesPath
			+ "maintenanceAdd.php";// 添加车辆保养事宜记录
	public static final String api_dqtxSerach = serverPath + directoriesPath
			+ "maturityRemindSearch.php";// 查询到期提醒信息
	public static final String api_dqtxAdd = serverPath + directoriesPath
			+ "maturityRemindAdd.php";// 添加到期提醒信息
	public static final String api_wzzlList = serverPath + directoriesPath
			+ "violateList.php"; // 违章信息查询
	public static final String api_wzzlTotal = serverPath + directoriesPath
			+ "violateCount.php";// 违章统计
	// 用户相关接口
	public static final String api_phoneSwitch = serverPath + directoriesPath
			+ "smsSend.php";// 开启短信通知接口
	public static final String api_feedback = serverPath + directoriesPath
			+ "feedback.php";// 用户反馈信息提交接口
	public static final String api_dqtxSubmit = serverPath + directoriesPath
			+ "maturityRemind.php";// 到期提醒设置信息查询及保存
	public static final String api_useradd = serverPath + directoriesPath
			+ "carAdd.php";// 用户车辆信息保存接口
	public static final String api_update = serverPath + directoriesPath
			+ "versionnow.php";// 版本更新接口
	public static final String api_sendVerificationCode = serverPath
			+ directoriesPath + "sendVerificationCode.php";//发送验证码接口
	public static final String api_editPhone = serverPath + directoriesPath
			+ "userPhone.php";// 更新用户手机号

}
