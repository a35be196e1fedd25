/*
 * Builds a POST request for each query, with a relative API path and a single cityname parameter.
 * It hands that request, with the caller's callback, to the shared HttpManager instance.
 */
package com.android.mediaplanet.main.service.impl;

import android.content.Context;

import com.android.mediaplanet.main.model.LimitRemmendBean;
import com.android.mediaplanet.main.model.RecommendProductBean;
import com.android.mediaplanet.main.service.IMainService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.net.manager.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class MainService implements IMainService{

	/**
	 * 产品推荐
	 */
	@Override
	public void queryProRecommend(Context context, String cityname, Callback<BaseResult<RecommendProductBean>> callback) {
		
		PostRequest request = new PostRequest();
		// Relative path; this class adds no base address.
		request.url = "/api/products/qrecommend";
		
		Map<String, Object> params = new HashMap<String, Object>();
		// The value goes in unchanged, so a null city name is put into the map as a null entry.
		params.put("cityname", cityname);		
		
		request.params = params;
		// The result reaches the caller only through callback, since the method itself returns
		// nothing.
		HttpManager.getInstance().request(context, request, callback);
		
	}
	
	/**
	 * 限量店铺
	 */
	@Override
	public void queryLimitShop(Context context, String cityname,Callback<BaseResult<LimitRemmendBean>> callback) {
		
		PostRequest request = new PostRequest();
		request.url = "/api/products/qlimited";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cityname", cityname);
		
		request.params = params;
		HttpManager.getInstance().request(context, request, callback);
		
	}
}
