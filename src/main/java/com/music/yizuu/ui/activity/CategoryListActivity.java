/*
 * Shows a three-column grid of categories for one category type, fetched from the server for a
 * country code. onCreate reads the type, title and page from the launching Intent, builds the grid
 * and its adapter around the shared items list, then calls loadData. loadData shows a progress
 * dialog, picks a country code and appends the returned categories to that list. A failed request
 * reveals the retry button, whose click runs loadData again. The page and title also go to
 * analytics when the screen opens and when back is pressed.
 */
package com.music.yizuu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.CategoryItem;
import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.CategoryAdapter;
import com.music.yizuu.ui.fragment.CountryRadioFragment;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends BaseActivity {

    @BindView(R.id.ifhh)
    RecyclerView rcyv;

    @BindView(R.id.igvp)
    Button btnRetry;

    @BindView(R.id.iljw)
    TextView tv_title;

    @BindView(R.id.iczn)
    View iv_back;



    /**
     * Backing list handed to the adapter in initViews. loadData appends to it in place and then
     * notifies the adapter, so this list object must not be replaced by a new one.
     */
    private List<CategoryItem> items = new ArrayList<>();

    private CategoryAdapter categoryAdapter;

    private int categoryType;

    private String title;

    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras give 0 for the two ints and null for the title.
        categoryType = intent.getIntExtra("mordataType", 0);
        title = intent.getStringExtra("mordataTitle");
        page = intent.getIntExtra("morPage", 0);
        // initViews must run before loadData, because the success callback calls
        // notifyDataSetChanged on categoryAdapter, which only initViews creates.
        initViews();
        loadData();
        Analytics.logPageView(page, title, CountryRadioFragment.countryCode);
    }


    private void loadData() {
        showProgressDialog(0);
        // Hidden at the start of each attempt, so it reappears only when this request fails.
        btnRetry.setVisibility(View.GONE);
        // Reads the saved radio country as JSON from shared preferences. A null result from
        // parsing selects the device country below.
        RadioCountryResponse.RadioCountryBean1 bean = JsonUtils.fromJson((String) SharedPrefs.get(this, "RADIO_COUNTRY_INFO", ""), RadioCountryResponse.RadioCountryBean1.class);
        // Prefer the saved radio country, otherwise fall back to the device's country
        String countryCode = "";
        if (bean != null) {
            countryCode = bean.country_code;
        }else {
            countryCode = ScreenUtil.getCountryCode(AppContextHolder.get());
        }
        // The server gets categoryType minus one; for example, an Intent type of 3 requests
        // category 2.
        ApiClient.loadCategory(categoryType - 1, countryCode, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                dismissProgressDialog();
                CategoryResponse categoryResponse = JsonUtils.fromJson(body, CategoryResponse.class);
                // A body that does not parse, or that has no data, leaves the grid unchanged while
                // the retry button stays hidden.
                if (categoryResponse != null && categoryResponse.data != null) {
                    items.addAll(categoryResponse.data);
                    categoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                dismissProgressDialog();
                // The callback can run after unbind has set this field to null, hence the check.
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void initViews() {
        rcyv.setLayoutManager(new GridLayoutManager(this,3));
        categoryAdapter = new CategoryAdapter(this);
        categoryAdapter.setItems(items);
        categoryAdapter.setTitle(title);
        categoryAdapter.setPage(page);
        rcyv.setAdapter(categoryAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back press with the page, country and title before the screen closes.
                Analytics.logBackClick(page, CountryRadioFragment.countryCode,title,2,"");
                finish();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        tv_title.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.m7resources_desc;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {

    }

}
