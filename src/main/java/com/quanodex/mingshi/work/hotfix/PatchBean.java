/*
 * Describes one patch: target app version, patch version and file name.
 */
package com.quanodex.mingshi.work.hotfix;

import java.io.Serializable;

public class PatchBean implements Serializable{
	public PatchBean(String appVersion,String patchVersion,String url){
		this.appVersion = appVersion;
		this.patchVersion = patchVersion;
		this.url = url;
	}
	//适配的版本
	public String appVersion;
	//补丁版本
	public String patchVersion;
	//补丁文件的名字
	public String url;
}
