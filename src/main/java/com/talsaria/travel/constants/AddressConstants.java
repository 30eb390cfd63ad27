package com.talsaria.travel.constants;

/**
 * 系统URL集合
 */
public final class AddressConstants 
{
	private static final String BASE_URL = "http://203.0.113.10";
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
