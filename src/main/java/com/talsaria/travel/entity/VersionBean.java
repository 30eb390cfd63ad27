/*
 * Serializable holder for the newest app version's details, filled through setters by
 * CommunicationBusiness.checkVersion and read back through the matching getters; every field stays
 * null until it is set.
 */
package com.talsaria.travel.entity;

import java.io.Serializable;

/**
 * APP 版本实体bean
 */
public final class VersionBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	//新的APP Version
	private String newVersionCode;
	
	//新的APP Version Name
	private String newVersionName;
	
	//新的APP 更新内容
	private String updateContent;
	
	//新的APP 名称
	private String newApkName;
	
	//新的APP 下载地址
	private String newApkDownloadUrl;

	/**
	 * Filled from the response key newAndroidVersionCode and trimmed, so it is never null on a
	 * bean that checkVersion returns.
	 */
	public String getNewVersionCode() {
		return newVersionCode;
	}

	public void setNewVersionCode(String newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public String getNewVersionName() {
		return newVersionName;
	}

	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getNewApkName() {
		return newApkName;
	}

	public void setNewApkName(String newApkName) {
		this.newApkName = newApkName;
	}

	/**
	 * Trimmed value of newApkDownloadUrl, which can be empty when the server sends an empty
	 * string.
	 */
	public String getNewApkDownloadUrl() {
		return newApkDownloadUrl;
	}

	public void setNewApkDownloadUrl(String newApkDownloadUrl) {
		this.newApkDownloadUrl = newApkDownloadUrl;
	}

	
}
