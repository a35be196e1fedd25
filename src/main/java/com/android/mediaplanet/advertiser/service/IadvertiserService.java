package com.android.mediaplanet.advertiser.service;

import android.content.Context;

import com.android.mediaplanet.advertiser.model.CompanyRes;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.model.ProductListItemRes;

/**
 * Results are handed to the callback wrapped in BaseResult, not returned. Paging, sort and flag
 * values are passed to the server unchecked, so any range rules are enforced there.
 */
public interface IadvertiserService {
    /**
     * 详情
     *
     * @param context
     * @param pageindex
     * @param pagesize
     * @param callback
     */
    public void FindAdDetails(Context context, final int pageindex, final int pagesize, Callback<BaseResult<CompanyRes>> callback);

    /**
     * 服务广告商品
     * @param context
     * @param advertiserno
     * @param city
     * @param pageindex
     * @param pagesize
     * @param sort
     * @param issale
     * @param isgroup
     * @param callback
     */
    void findAdProductList(Context context,
                           String advertiserno,
                           final String city,
                           int pageindex,
                           int pagesize,
                           int sort,
                           boolean issale,
                           boolean isgroup, Callback<BaseResult<ProductListItemRes>> callback);
}
