/*
 * Shows a three-column grid of category items for one list type, passed in the launching intent
 * and fetched for the user's country. onCreate reads the extras, setupViews wires the adapter and
 * buttons, and then loadItems requests the list. That order matters because the success callback
 * notifies the adapter that setupViews creates. A failed request hides the spinner and shows a
 * retry button that calls loadItems again. The page view and back clicks are reported to
 * StatsReporter2 with the page and title from the intent.
 */
package com.music.yizuu.ui.activity;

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
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.data.bean.CategoryItem;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.ui.adapter.CategoryAdapter;
import com.music.yizuu.ui.fragment.PageTypes;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter2;

import java.util.ArrayList;
import java.util.List;

public class MoreListActivity extends BaseActivity {
    private CategoryAdapter adapter;
    @BindView(R.id.dFHo)
    Button btnRetry;
    /**
     * List type from the mordataType extra. It is 0 when the extra is absent, and loadItems then
     * sends -1 to the server.
     */
    private int dataType;

    @BindView(R.id.dfbZ)
    View iv_back;
    @BindView(R.id.djXZ)
    RecyclerView rcyv;
    private int page;
    private String title;
    @BindView(R.id.dhFL)
    TextView tv_title;
    /**
     * List handed to the adapter in setupViews. loadItems appends results to it and never clears
     * it first.
     */
    private List<CategoryItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.t20agreeably_task;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onInit() {
    }

    private void loadItems() {
        showLoading(0);
        this.btnRetry.setVisibility(View.GONE);
        // The stored country JSON defaults to an empty string. When it is missing or does not
        // parse, the device's country code is used instead.
        RadioCountryResponse.RadioCountryBean1 countryInfo = JsonUtils.fromJson((String) SharedPrefs.get(this, "RADIO_COUNTRY_INFO", ""), RadioCountryResponse.RadioCountryBean1.class);
        String countryCode;
        if (countryInfo != null) {
            countryCode = countryInfo.country_code;
        } else {
            countryCode = ScreenUtil.getCountryCode(ResourceUtil.getContext());
        }
        // The request index is one less than dataType; for example, an extra of 3 requests list 2.
        ApiClient.requestMoreList(this.dataType - 1, countryCode, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                MoreListActivity.this.hideLoading();
                Button button = MoreListActivity.this.btnRetry;
                // The bound button is null-checked because the failure may arrive when the view is
                // no longer bound.
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int code, String body) {
                MoreListActivity.this.hideLoading();
                CategoryResponse response = JsonUtils.fromJson(body, CategoryResponse.class);
                // If the body does not parse or has no data, the list stays unchanged; the spinner
                // is already hidden at this point.
                if (response == null || response.data == null) {
                    return;
                }
                MoreListActivity.this.items.addAll(response.data);
                MoreListActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupViews() {
        this.rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        CategoryAdapter listAdapter = new CategoryAdapter(this);
        this.adapter = listAdapter;
        listAdapter.setItems(this.items);
        this.adapter.setTitle(this.title);
        this.adapter.setPage(this.page);
        this.rcyv.setAdapter(this.adapter);
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported before finish so the event still carries this screen's
                // page and title.
                StatsReporter2.reportPageClick(MoreListActivity.this.page, PageTypes.sourcePage, MoreListActivity.this.title, 2, "");
                MoreListActivity.this.finish();
            }
        });
        this.tv_title.setText(this.title);
        this.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreListActivity.this.loadItems();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Extras must be read before setupViews, which passes title and page to the adapter and to
        // the title view.
        this.dataType = getIntent().getIntExtra("mordataType", 0);
        this.title = getIntent().getStringExtra("mordataTitle");
        this.page = getIntent().getIntExtra("morPage", 0);
        setupViews();
        loadItems();
        StatsReporter2.reportPageShow(this.page, this.title, PageTypes.sourcePage);
    }
}
