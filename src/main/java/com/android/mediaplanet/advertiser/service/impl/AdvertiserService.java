/*
 * Builds the POST requests for the two advertiser calls and gives each one to the shared
 * HttpManager together with the caller's callback, which receives the BaseResult. Each method
 * copies its arguments into a new HashMap keyed by the server's parameter names. It attaches that
 * map to a new PostRequest with a relative API path. It keeps no state between calls.
 */
package com.android.mediaplanet.advertiser.service.impl;

import android.content.Context;

import com.android.mediaplanet.advertiser.model.CompanyRes;
import com.android.mediaplanet.advertiser.service.IadvertiserService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.net.manager.HttpManager;
import com.android.mediaplanet.product.model.ProductListItemRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 推广广告
 */
public class AdvertiserService implements IadvertiserService {
    @Override
    public void FindAdDetails(Context context, int pageindex, int pagesize, Callback<BaseResult<CompanyRes>> callback) {
        // A new request object per call, so two calls running at the same time never share url or
        // params.
        PostRequest request = new PostRequest();
        request.url = "/api/adcomp/details";
        Map<String, Object> params = new HashMap<>();
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        request.params = params;
        // Any result or failure reaches the caller only through callback; this method returns
        // nothing.
        HttpManager.getInstance().request(context, request, callback);
    }

    @Override
    public void findAdProductList(Context context,
                                  String advertiserno,
                                  String city, int pageindex,
                                  int pagesize, int sort,
                                  boolean issale,
                                  boolean isgroup,
                                  Callback<BaseResult<ProductListItemRes>> callback) {
        // HashMap accepts null values, so a null advertiserno or city stays in the map as a key
        // with a null value rather than being dropped here.
        Map<String, Object> params = new HashMap<>();
        params.put("advertiserno", advertiserno);
        params.put("city", city);
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        params.put("sort", sort);
        // The ints and booleans are autoboxed to Integer and Boolean objects in the map; how they
        // are written into the request body is left to PostRequest.
        params.put("issale", issale);
        params.put("isgroup", isgroup);

        PostRequest request = new PostRequest();
        request.url = "/api/products/adproduct";
        request.params = params;
        HttpManager.getInstance().request(context, request, callback);
    }
}
