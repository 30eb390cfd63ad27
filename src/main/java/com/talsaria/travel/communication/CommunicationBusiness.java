/*
 * Fetches the newest app version details from the server's version-check address over HTTP GET and
 * maps the JSON reply into a VersionBean. The shared client from HttpClientUtil sends the request,
 * the body is read as UTF-8, and each field is trimmed before it is stored. Callers get null when
 * the body is blank or when any step throws.
 */
package com.talsaria.travel.communication;

import com.talsaria.travel.browser.util.HttpClientUtil;
import com.talsaria.travel.browser.util.StringUtils;
import com.talsaria.travel.constants.AddressConstants;
import com.talsaria.travel.entity.VersionBean;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class CommunicationBusiness {
	public static VersionBean checkVersion() 
	{
		VersionBean vb = null;
		
		try {			
			HttpClient httpClient = HttpClientUtil.getHttpClientInstance();		
	        HttpGet request = new HttpGet(AddressConstants.CHECK_NEW_VERSION_URL);
	        HttpResponse response = httpClient.execute(request);
	        	        
	        String resJson = EntityUtils.toString(response.getEntity(), "UTF-8");	       
	        // A blank body leaves vb null, so callers cannot tell it apart from a failure.
	        if(!StringUtils.isBlank(resJson))
	        {
	        	vb = new VersionBean();
	        	JSONObject json = new JSONObject(resJson);
	        	// A missing key throws a JSONException and a non-string value throws a
	        	// ClassCastException, and both land in the catch below.
	        	vb.setNewVersionCode(StringUtils.trimToEmpty((String)json.get("newAndroidVersionCode")));
	        	vb.setNewVersionName(StringUtils.trimToEmpty((String)json.get("newVersionName")));
	        	vb.setUpdateContent(StringUtils.trimToEmpty((String)json.get("updateContent")));
	        	vb.setNewApkName(StringUtils.trimToEmpty((String)json.get("newApkName")));
	        	vb.setNewApkDownloadUrl(StringUtils.trimToEmpty((String)json.get("newApkDownloadUrl")));
	        }	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        // 回答不完整，不返回只填了一部分的版本信息
	        vb = null;
	    } 		
		return vb;
	}
	
}
