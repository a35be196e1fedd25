/*
 * Implements the home-screen requests by building a new PostRequest for each call. Each call sets
 * the url path and, when needed, a params map with lowercase keys. It then hands the request, the
 * Context and the callback to the HttpManager singleton. The generic type of the callback picks
 * the shape the result is read as, and no method reads the response itself. The class has no
 * fields, so every call is independent and one instance can serve any number of callers.
 */
package com.android.mediaplanet.home.service.impl;

import android.content.Context;

import com.android.mediaplanet.home.model.Banner;
import com.android.mediaplanet.home.model.CategoryList;
import com.android.mediaplanet.home.model.CategoryListInfo1;
import com.android.mediaplanet.home.model.CityBean;
import com.android.mediaplanet.home.model.HotSearchWord;
import com.android.mediaplanet.home.model.IndustryInfoBean;
import com.android.mediaplanet.home.service.IHomeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.net.manager.HttpManager;
import com.android.mediaplanet.product.model.ProductListItemRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeService implements IHomeService {

    @Override
    public void bannersViewPager(Context act, int pageSize, Callback<BaseResult<List<Banner>>> callback) {
        PostRequest postRequest=new PostRequest();
        postRequest.url="/api/hpage/banners";
        Map<String, Object> params = new HashMap<>();
        // Only pagesize is sent, and the key is the literal lowercase string, so it must match the
        // server's field name exactly.
        params.put("pagesize", pageSize);
        postRequest.params=params;
        HttpManager.getInstance().request(act, postRequest, callback);
    }

    @Override
    public void adtypes(Context act, Callback<BaseResult<CategoryList>> callback) {
        PostRequest postRequest=new PostRequest();
        // No params are set, so the request carries only the path.
        postRequest.url="/api/hpage/adtypes";
        HttpManager.getInstance().request(act, postRequest, callback);
    }
    @Override
    public void adtypes2(Context act, Callback<BaseResult<CategoryListInfo1>> callback) {
        PostRequest postRequest=new PostRequest();
        // Same endpoint as adtypes; only the callback type differs, so the same response is read
        // as CategoryListInfo1 instead of CategoryList.
        postRequest.url="/api/hpage/adtypes";
        HttpManager.getInstance().request(act, postRequest, callback);
    }
    @Override
    public void test(Context act, Callback<BaseResult<String>> callback) {
        PostRequest postRequest=new PostRequest();
        // test also posts to the adtypes endpoint, but reads the result as a plain String.
        postRequest.url="/api/hpage/adtypes";
        HttpManager.getInstance().request(act, postRequest, callback);
    }

    @Override
    public void padSpace(Context act, Callback<BaseResult<String>> callback) {
        PostRequest postRequest=new PostRequest();
        // Parameterless like adtypes: only the padspace path is set.
        postRequest.url="/api/hpage/padspace";
        HttpManager.getInstance().request(act, postRequest, callback);
    }

    @Override
    public void Products(Context act, String cityname, int adtype, int pageIndex, int pageSize, int sort, boolean isSale, boolean isGroup, Callback<BaseResult<ProductListItemRes>> callback) {
        // Seven filter values go into the map as boxed objects; a null cityname is stored as is,
        // since HashMap accepts null values.
        Map<String, Object> params = new HashMap<>();
        params.put("cityname", cityname);
        params.put("adtype", adtype);
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
        params.put("sort", sort);
        params.put("issale", isSale);
        params.put("isgroup", isGroup);
        PostRequest postRequest=new PostRequest();
        // This path lives under /api/products rather than /api/hpage like the banner and city
        // calls.
        postRequest.url="/api/products/list";
        postRequest.params=params;
        HttpManager.getInstance().request(act, postRequest, callback);
    }

    @Override
    public void getCitys(Context act, Callback<BaseResult<CityBean> > callback) {
        PostRequest postRequest=new PostRequest();
        // No params: the city list is fetched whole, not paged.
        postRequest.url="/api/hpage/qcity";
        HttpManager.getInstance().request(act, postRequest, callback);
    }

    @Override
    public void getHomeIndustryInfo(Context act, int pageIndex, int pageSize, Callback<BaseResult<IndustryInfoBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // These two keys are the whole payload; for example, pageIndex 1 and pageSize 10 send
        // {pageindex=1, pagesize=10}.
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
        PostRequest postRequest=new PostRequest();
        postRequest.url="/api/hpage/QueryIndustryInfoData";
        postRequest.params=params;
        HttpManager.getInstance().request(act, postRequest, callback);
    }

    @Override
    public void checkHotSearch(Context act, int pageIndex, int pageSize, Callback<BaseResult<HotSearchWord>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
        PostRequest postRequest=new PostRequest();
        // Same paging keys as the industry info request, but sent to the hot-words path.
        postRequest.url="/api/hpage/qhwords";
        postRequest.params=params;
        HttpManager.getInstance().request(act, postRequest, callback);
    }

    @Override
    public void checkRecentSearch(Context act,int cnt, Callback<BaseResult<String>> callback) {
        Map<String, Object> params = new HashMap<>();
        // cnt sets how many recent keywords the request asks for.
        params.put("cnt", cnt);
        PostRequest postRequest=new PostRequest();
        postRequest.url="/api/products/keywords";
        postRequest.params=params;
        HttpManager.getInstance().request(act, postRequest, callback);

    }

    @Override
    public void clearRecentSearch(Context act, Callback<BaseResult<String>> callback) {
        // Unlike the other parameterless calls, this one attaches an empty map instead of leaving
        // params unset.
        Map<String, Object> params = new HashMap<>();
        PostRequest postRequest=new PostRequest();
        postRequest.url="/api/products/clearwords";
        postRequest.params=params;
        HttpManager.getInstance().request(act, postRequest, callback);

    }
}
