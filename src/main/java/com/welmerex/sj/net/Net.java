/*
 * Holds the server base address, an image base address and the endpoint paths that request classes
 * name in their HttpInlet annotations.
 */
package com.welmerex.sj.net;

public interface Net {

	public static final String SERVER = "http://203.0.113.10/index.php/Business/";
	public static final String PIC_URL = "http://203.0.113.10/";
	
	/**
	 * Each INTEL_ path is relative to SERVER, which the request base classes declare through
	 * HttpServer.
	 */
	public static final String INTEL_LOGIN = "User/login";//登录接口
	public static final String INTEL_REG = "User/reg";//注册接口
	public static final String INTEL_SENSMS = "User/sendsms";//发送验证码接口
	public static final String INTEL_HOME = "Home/index";//首页接口
	public static final String INTEL_MYUSER = "User/myuser";//我的接口
	public static final String INTEL_STATISTICS = "Home/statistics";//统计接口
	public static final String INTEL_YIJIAN = "Feedback/message";//意见反馈接口
	public static final String INTEL_RECOVERPASS = "User/recoverpass";//找回密码1
	public static final String INTEL_RECOVERPASS2 = "User/recoverpass2";//找回密码2
	public static final String INTEL_CHANGEPASSWORD = "User/changePassword";//修改密码
}
