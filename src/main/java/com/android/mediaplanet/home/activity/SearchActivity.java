/*
 * Search entry screen with a keyword box, a grid of recent searches and a grid of hot search
 * words. Recent searches are stored through XPrefrence as an MHistory object; hot words come from
 * HomeService. Submitting with the keyboard's search action records a new keyword, saves it and
 * searches. Tapping a recent or hot word fills the box and searches that word. Every search opens
 * SearchItemActivity with the keyword as the "search" extra and closes this screen.
 */
package com.android.mediaplanet.home.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.home.adapter.HotCityAdapter;
import com.android.mediaplanet.home.adapter.SearchAdapter;
import com.android.mediaplanet.home.model.HotSearchWord;
import com.android.mediaplanet.home.model.MHistory;
import com.android.mediaplanet.home.service.impl.HomeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.activity.SearchItemActivity;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.prefrence.XParseException;
import com.android.mediaplanet.util.prefrence.XPrefrence;
import com.android.mediaplanet.util.string.UString;
import com.android.mediaplanet.view.costum.MGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:SearchActivity
 * 类说明： 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SearchActivity.class.getName();
    private EditText mEditSearch;
    private TextView mBtn_cancel;
    private GridView mGvHistory;
    private SearchAdapter adapter;
    /**
     * In-memory recent keywords. Once saved or loaded, this is the same list object as
     * mHistory.history, so appending here and storing mHistory persists the change. It is null
     * until history loads or a first search is made.
     */
    private List<String> history;
    private TextView mTextClean; // 清除历史
    private TextView label_search_recent;

    /**
     * Stored wrapper; null when nothing was saved or loading failed.
     */
    private MHistory mHistory;
    private MGridView gv_hot;
    private HotCityAdapter hot_adapter;
    private int pageIndex = 0;
    private int pageSize = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mEditSearch = (EditText) findViewById(R.id.et_search);
        mEditSearch.clearFocus(); // 默认不获取焦点
        mBtn_cancel = (TextView) findViewById(R.id.btn_cancel);
        mGvHistory = (GridView) findViewById(R.id.gv_search);
        mTextClean = (TextView) findViewById(R.id.btn_clear_history);
        label_search_recent = (TextView) findViewById(R.id.label_search_recent);
        adapter = new SearchAdapter();
        mGvHistory.setAdapter(adapter);
        gv_hot = (MGridView) findViewById(R.id.gv_search_hot);
        hot_adapter = new HotCityAdapter();
        gv_hot.setAdapter(hot_adapter);
    }

    @Override
    public void initData() {

        // 最近搜索
        checkRecentSearch();

        // Loads saved history. The clear button and the "recent" label are shown only when at
        // least one keyword exists; otherwise both are hidden.
        try {
            mHistory = XPrefrence.getObject(MHistory.class);
            if (mHistory != null) {
                history = mHistory.history;
                if (history != null && history.size() > 0) {
                    mTextClean.setVisibility(View.VISIBLE);
                    label_search_recent.setVisibility(View.VISIBLE);
                    adapter.setData(history);
                } else {
                    mTextClean.setVisibility(View.GONE);
                    label_search_recent.setVisibility(View.GONE);
                }

            } else {
                mTextClean.setVisibility(View.GONE);
                label_search_recent.setVisibility(View.GONE);
            }

        } catch (XParseException e) {
            // A parse failure is only logged. history stays null and the recent controls keep
            // their layout visibility.
            ULog.e(TAG, e.getErrorMessage());
            e.printStackTrace();
        }

        // 热门搜索
        checkHotSearchDatas();
    }


    private void checkHotSearchDatas() {

        showLoadingProgress();
        // Fills the hot-word grid with the result's List field, passing 1 and 6 as the request
        // arguments; loading is dismissed on both paths.
        new HomeService().checkHotSearch(this, 1, 6, new Callback<BaseResult<HotSearchWord>>() {
            @Override
            public void onSuccesse(BaseResult<HotSearchWord> response) {
                dissmissLoadingProgress();
                hot_adapter.setData(response.getResults().List);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }


    private TextView.OnEditorActionListener keyListener() {

        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so input made only of spaces is ignored.
                String keywords = mEditSearch.getText().toString().trim();

                if (!UString.isEmpty(keywords)) {
                    // Only the IME search action triggers a search; other editor actions do
                    // nothing here.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        mTextClean.setVisibility(View.VISIBLE);
                        label_search_recent.setVisibility(View.VISIBLE);
                        // Created on first use, for when no saved history was loaded.
                        if (history == null) {
                            history = new ArrayList<>();
                        }
                        if (mHistory == null) {
                            mHistory = new MHistory();
                        }
                        // A keyword already in the list is neither added nor saved again, but it
                        // is still searched. New keywords are appended at the end. For example,
                        // ["tv"] plus "radio" becomes ["tv", "radio"].
                        if (!history.contains(keywords)) {
                            history.add(keywords);
                            mHistory.history = history;
                            XPrefrence.putObject(mHistory);
                            adapter.setData(history);
                        }
                        // 搜索
                        search(keywords);
                    }
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // also runs.
                return false;
            }
        };
    }

    @Override
    public void initClick() {

        mEditSearch.setOnEditorActionListener(keyListener());
        mBtn_cancel.setOnClickListener(this);
        mTextClean.setOnClickListener(this);

        mGvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes history directly, matching the rows given to the adapter.
                mEditSearch.setText(history.get(position));
                // Places the cursor at the end of the inserted keyword.
                Editable text = mEditSearch.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                // 搜索
                search(history.get(position));
            }
        });

        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A hot word fills the box and is searched, but it is not added to the recent
                // history.
                mEditSearch.setText(hot_adapter.getItem(position));
                search(hot_adapter.getItem(position));
            }
        });
    }

    private void search(String keywords) {

        Intent intent = new Intent(UApplication.context, SearchItemActivity.class);
        intent.putExtra("search", keywords);
        startActivity(intent);
        // Finishing here means backing out of the results does not return to this screen.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_clear_history: //清除历史
                // Empties the in-memory list, the stored history and the grid, then hides the
                // recent controls.
                history.clear();
                XPrefrence.clearHistory();
                adapter.clear();
                mTextClean.setVisibility(View.GONE);
                label_search_recent.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * 最近搜索
     */
    private void checkRecentSearch() {

        // Neither callback acts on the response, so this request does not change the screen.
        new HomeService().checkRecentSearch(this, 1, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
    }
}
