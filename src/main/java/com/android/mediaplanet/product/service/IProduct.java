package com.android.mediaplanet.product.service;

import android.content.Context;

import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.model.OrderPrice;
import com.android.mediaplanet.product.model.ProductItemRes;
import com.android.mediaplanet.product.model.ProductListItemRes;

/**
 * Product operations against the server. Every method takes a Context and reports its result
 * through the given Callback, not a return value. NewOrder's callback receives a raw String, not a
 * BaseResult, so its caller parses the response itself. productsList and
 * searchProductNameOrCompanyName take the same paging, sort, issale and isgroup arguments and both
 * deliver ProductListItemRes pages.
 */
public interface IProduct {

    /**
     * 商品服务还是项目服务
     * @param context
     * @param cityname
     * @param pageindex
     * @param pagesize
     * @param sort
     * @param issale
     * @param isgroup
     * @param callback
     */
    void productsList(Context context, String cityname, int pageindex, int pagesize, int sort, boolean issale, boolean isgroup, Callback<BaseResult<ProductListItemRes>> callback);

    /**
     * @param context
     * @param product
     * @param isdel
     * @param callback
     */
    void collections(Context context, String product, boolean isdel, Callback<BaseResult<String>> callback);

    /**
     * 商品的详细信息
     * @param context
     * @param product
     * @param callback
     */
    void detail(Context context, String product, Callback<BaseResult<ProductItemRes>> callback);

    /**
     * 获取Q贷下单的页面数据列表
     * @param context
     * @param callback
     */
    void Qorder(Context context, Callback<BaseResult<String>> callback);

    /**
     * 商品的下单（购买/Q贷/会员脚本）
     * @param context
     * @param product
     * @param phone
     * @param contact
     * @param address
     * @param price
     * @param memberprice
     * @param cnt
     * @param callback
     */
    void NewOrder(Context context, String product, String phone, String contact, String address, String price, String memberprice, int cnt, Callback<String> callback);

    /**
     * 搜索词搜索商品服务或商品
     * @param context
     * @param txt
     * @param city
     * @param pageindex
     * @param pagesize
     * @param sort
     * @param issale
     * @param isgroup
     * @param callback
     */
    void searchProductNameOrCompanyName(Context context, String txt, String city, int pageindex, int pagesize, int sort, boolean issale, boolean isgroup, Callback<BaseResult<ProductListItemRes>> callback);

    /**
     * 下单前检查商品订单的可用性
     * @param context
     * @param product
     * @param callback
     */
    void checkOrder(Context context, String product, Callback<BaseResult<OrderPrice>> callback);


}
