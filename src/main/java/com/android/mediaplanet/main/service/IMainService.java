/*
 * Declares two queries, each keyed by a city name, that return their parsed result through a
 * Callback wrapping a BaseResult. One query yields recommended products and the other yields
 * limited shops.
 */
package com.android.mediaplanet.main.service;

import android.content.Context;

import com.android.mediaplanet.main.model.LimitRemmendBean;
import com.android.mediaplanet.main.model.RecommendProductBean;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.interfaces.Callback;

public interface IMainService {

	/**
	 * 产品推荐
	 */
	public void queryProRecommend(Context context, String cityname, Callback<BaseResult<RecommendProductBean>> callback);
	
	/**
	 * 限量店铺
	 */
	public void queryLimitShop(Context context, String cityname, Callback<BaseResult<LimitRemmendBean>> callback);
}
