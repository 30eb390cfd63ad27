/*
 * Builds the app's server URLs from one base address, which the travel.base.url system property
 * can replace, and hangs every constant off SITE_BASE_URL.
 */
package com.talsaria.travel.constants;

/**
 * 系统URL集合
 */
public final class AddressConstants 
{
	//网站地址，可由系统属性travel.base.url指定(测试和启动命令指向本机)
	private static final String BASE_URL = System.getProperty("travel.base.url", "http://203.0.113.10");
	public static final String SITE_BASE_URL = BASE_URL + "/ask";
	
	//欢迎页
	public static final String START_URL = SITE_BASE_URL;
	
	//检查新的APP版本
	public static final String CHECK_NEW_VERSION_URL = SITE_BASE_URL+"/checkVersion.do?osType=android&deviceToken=";	
	
	//查看已接问题详情
	public static final String VIEW_APPLIED_QUEST_DETAIL = SITE_BASE_URL+"/viewQuestDetail.do?questId=%s&fromUri=%s";
	
	//构造禁止生成对象
	private AddressConstants() {}
}
