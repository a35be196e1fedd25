/*
 * Sends the product-related requests to the server: list, search, detail, favourite change, order
 * check, order placement and the Q-loan order protocol page. Every method follows one pattern. It
 * copies its arguments into a fresh HashMap under the lowercase keys the server reads, wraps that
 * map in a PostRequest with a relative endpoint path, and hands both to the shared HttpManager
 * singleton together with the caller's callback. The class keeps no state of its own, and each
 * method returns void, so results reach the caller only through the callback.
 */
package com.android.mediaplanet.product.service.impl;

import android.content.Context;

import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.net.manager.HttpManager;
import com.android.mediaplanet.product.model.OrderPrice;
import com.android.mediaplanet.product.model.ProductItemRes;
import com.android.mediaplanet.product.model.ProductListItemRes;
import com.android.mediaplanet.product.service.IProduct;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品的相关操作
 */
public class Product implements IProduct {

    /**
     * 项目商品列表
     */
    @Override
    public void productsList(Context context, String cityName, int pageIndex, int pageSize, int sort, boolean isSale, boolean isGroup, Callback<BaseResult<ProductListItemRes>> callback) {
        // The map keys, not the Java parameter names, are what the server sees: cityName goes out
        // as "cityname", pageIndex as "pageindex", isSale as "issale", and so on, so renaming a
        // parameter is harmless but changing a key string changes the request.
        PostRequest request = new PostRequest();
        request.url = "/api/products/list";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cityname", cityName);
        map.put("pageindex", pageIndex);
        map.put("pagesize", pageSize);
        map.put("sort", sort);
        map.put("issale", isSale);
        map.put("isgroup", isGroup);
        request.params = map;
        HttpManager.getInstance().request(context, request, callback);
    }

    @Override
    public void collections(Context context, String product, boolean isdel, Callback<BaseResult<String>> callback) {
        // Only the product id and the isdel flag are sent; the flag is put in as a Boolean object
        // and its wire form is left to the request layer.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product", product);
        map.put("isdel", isdel);
        PostRequest request = new PostRequest();
        request.url = "/api/products/collections";
        request.params = map;
        HttpManager.getInstance().request(context, request, callback);
    }

    @Override
    public void detail(Context context, String product, Callback<BaseResult<ProductItemRes>> callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product", product);
        PostRequest request = new PostRequest();
        request.url = "/api/products/detail";
        request.params = map;
        HttpManager.getInstance().request(context, request, callback);
    }

    @Override
    public void Qorder(Context context, Callback<BaseResult<String>> callback) {
        // The request carries an empty parameter map rather than none, so the request layer always
        // receives a non-null params field even though this endpoint takes no arguments.
        Map<String, Object> map = new HashMap<String, Object>();
        PostRequest request = new PostRequest();
        request.url = "/api/pcenter/qorderprotocol";
        request.params = map;
        HttpManager.getInstance().request(context, request, callback);
    }

    @Override
    public void NewOrder(Context context, String product, String phone, String contact, String address, String price, String memberprice, int cnt, Callback<String> callback) {
        // Both price fields travel as the caller's strings, unparsed, while cnt is boxed as an
        // Integer. Unlike the other methods, the callback takes the raw String response rather
        // than a BaseResult wrapper, so the caller must parse it itself.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product", product);
        map.put("phone", phone);
        map.put("contact", contact);
        map.put("address", address);
        map.put("price", price);
        map.put("memberprice", memberprice);
        map.put("cnt", cnt);
        PostRequest request = new PostRequest();
        request.url = "/api/products/neworder";
        request.params = map;
        HttpManager.getInstance().request(context, request, callback);
    }

    @Override
    public void searchProductNameOrCompanyName(Context context, String txt, String city, int pageIndex, int pageSize, int sort, boolean isSale, boolean isGroup, Callback<BaseResult<ProductListItemRes>> callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Search sends the place under the key "city", whereas productsList uses "cityname", and
        // sends the query under "txt". The paging, sort, issale and isgroup keys match
        // productsList, and both methods return the same ProductListItemRes result type.
        map.put("txt", txt);
        map.put("city", city);
        map.put("pageindex", pageIndex);
        map.put("pagesize", pageSize);
        map.put("sort", sort);
        map.put("issale", isSale);
        map.put("isgroup", isGroup);
        PostRequest request = new PostRequest();
        request.url = "/api/products/searchwords";
        request.params = map;
        HttpManager.getInstance().request(context, request, callback);
    }

    /**
     * 下单前检查商品订单的可用性
     */
    @Override
    public void checkOrder(Context context, String product, Callback<BaseResult<OrderPrice>> callback) {
        // The result is parsed as an OrderPrice, the check the interface documents as coming
        // before an order is placed.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product", product);
        PostRequest request = new PostRequest();
        request.url = "/api/products/chkorder";
        request.params = map;
        HttpManager.getInstance().request(context, request, callback);
    }
}
