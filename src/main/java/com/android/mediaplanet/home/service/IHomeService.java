package com.android.mediaplanet.home.service;

import android.content.Context;

import com.android.mediaplanet.home.model.Banner;
import com.android.mediaplanet.home.model.CategoryList;
import com.android.mediaplanet.home.model.CategoryListInfo1;
import com.android.mediaplanet.home.model.CityBean;
import com.android.mediaplanet.home.model.HotSearchWord;
import com.android.mediaplanet.home.model.IndustryInfoBean;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.model.ProductListItemRes;

import java.util.List;

/**
 * Every method is void and reports through its Callback, so results and errors arrive later rather
 * than as return values. HomeService posts each call to a fixed path and passes the Context
 * straight through to HttpManager.
 */
public interface IHomeService {

    /**测试接口
     * @param act service
     * @param callback 回调
     */
    void test(Context act, final Callback<BaseResult<String>> callback);
    /**
     * 获取首页滚动广告列表
     *
     * @param act services
     * @param callback 回调
     */
    void bannersViewPager(Context act, int pageSize, final Callback<BaseResult<List<Banner>>> callback);

    /**
     * 获取广告类型名称分类信息(各广告类型名称和关键字搜索预览列表)
     * @param act services
     * @param callback 回调
     */
    void adtypes(Context act, final Callback<BaseResult<CategoryList>> callback);
    /**
     * This uses the same /api/hpage/adtypes path as adtypes and test. Only the parsed type
     * differs, CategoryListInfo1 here, so a change in the response shape touches all three.
     */
    void adtypes2(Context act, final Callback<BaseResult<CategoryListInfo1>> callback);
    /**
     * 媒体视图
     * @param act services
     * @param callback 回调
     */
    void padSpace(Context act, final Callback<BaseResult<String>> callback);

    /**
     * 获取产品列表，采购
     * @param act services
     * @param cityname 城市
     * @param adtype 类型
     * @param pageIndex 页码
     * @param pageSize 页容量
     * @param sort 排序
     * @param isSale 是否只获取有坑的
     * @param isGroup 是否合并同一广告位的相同位置不同周期
     * @param callback 回调
     */
    void Products(Context act, String cityname, int adtype, int pageIndex,
                  int pageSize, int sort, boolean isSale, boolean isGroup, final Callback<BaseResult<ProductListItemRes>> callback);

    /**
     *  获取首页城市列表数据
     * @param act services
     * @param callback 回调
     */
    void getCitys(Context act, final Callback<BaseResult<CityBean>> callback);

    /**
     * 获取行业动态列表
     * @param act services
     * @param pageIndex 页码
     * @param pageSize 页容量
     * @param callback 回调
     */
    void getHomeIndustryInfo(Context act, int pageIndex, int pageSize, final Callback<BaseResult<IndustryInfoBean>> callback);

    /**
     * 查询热搜关键字
     * @param act services
     * @param callback 回调
     * @param pageIndex 页码
     * @param pageSize 页容量
     */
    void checkHotSearch(Context act, int pageIndex, int pageSize, final Callback<BaseResult<HotSearchWord>> callback);


    /**
     * 查询最近搜索关键字
     * @param act services
     * @param cnt 查询条数
     * @param callback 回调
     */
    void checkRecentSearch(Context act,int cnt, final Callback<BaseResult<String>> callback);

    /**
     * 清空最近搜索关键字
     * @param act services
     * @param callback 回调
     */
    void clearRecentSearch(Context act, final Callback<BaseResult<String>> callback);

}
