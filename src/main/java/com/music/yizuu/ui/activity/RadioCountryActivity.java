/*
 * Shows a searchable list of radio countries. onCreate wires the views, and then loadCountries
 * fetches the list through ApiClient, parses the JSON reply and appends it to allCountries, which
 * the adapter displays. If the request fails, a retry button appears that calls loadCountries
 * again. Each edit of the search box runs filterCountries, which hands the adapter either the full
 * list or a case-insensitive substring match collected in filteredCountries. initViews
 * dereferences the @BindView fields, so they must already be bound when it runs.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.RadioCountryResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.RadioCountryAdapter;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class RadioCountryActivity extends BaseActivity {
    public static String ACTIVITY_NAME="com.music.yizuu.ui.activity.Aeag";
    @BindView(R.id.iczn)
    View iv_back;

    @BindView(R.id.ioap)
    View ly_search;

    @BindView(R.id.ihyf)
    ClearEditText et_search;

    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.igvp)
    Button btnRetry;

    private RadioCountryAdapter adapter;
    
    /**
     * Grows by addAll on each successful load; the adapter is given this same list instance
     * whenever the search text is empty.
     */
    private List<RadioCountryResponse.RadioCountryBean1> allCountries = new ArrayList<>();

    @Override
    protected void setViewText() {
        // The hint is looked up by numeric key from StringResources, not from Android string
        // resources.
        et_search.setHint(StringResources.getInstance().getString(490));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k0quick_start;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadCountries because the success callback uses adapter, which
        // is created there.
        initViews();
        loadCountries();
        Analytics.trackRadioCountryPageShow();

    }

    private void loadCountries() {
        // The dialog is dismissed in both callbacks, so each request shows it and hides it once.
        showProgressDialog(0);
        // Hidden at the start of every attempt so it reappears only when this attempt fails.
        btnRetry.setVisibility(View.GONE);
        ApiClient.getRadioCountries(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String data) {
                dismissProgressDialog();
                RadioCountryResponse radioCountryResponse = JsonUtils.fromJson(data, RadioCountryResponse.class);
                allCountries.addAll(radioCountryResponse.data);
                // Points the adapter back at the full list even if a search filter was active;
                // notifyDataSetChanged then redraws every row.
                adapter.setCountries(allCountries);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgressDialog();
                // Guards against btnRetry having been cleared by the time the callback runs.
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews() {
        et_search.setVisibility(View.VISIBLE);
        rcyv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RadioCountryAdapter(this);
        adapter.setCountries(allCountries);
        rcyv.setAdapter(adapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackRadioCountryClick(1,"");
                finish();
            }
        });
        et_search.setOnCancelClickListener(new ClearEditText.CancelClickListener() {

            @Override
            public void onCancelClick() {
                // Setting empty text triggers afterTextChanged with an empty string, which
                // restores the full list.
                et_search.setText("");
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke filters the whole allCountries list again, not the previous
                // result.
                String content = s.toString();
                filterCountries(content);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCountries();
            }
        });
    }

    /**
     * Reused across searches and cleared before each non-empty filter rather than reallocated.
     */
    List<RadioCountryResponse.RadioCountryBean1> filteredCountries = new ArrayList<>();

    private void filterCountries(String content) {
        // Empty or null input restores the full list and skips the loop.
        if (content == null || content.length() < 1) {
            adapter.setCountries(allCountries);
            adapter.notifyDataSetChanged();
            return;
        }

        filteredCountries.clear();
        // The query and each name are both lowercased, so the match is a case-insensitive
        // substring test; for example "GER" becomes "ger" and matches both "Germany" and
        // "Algeria".
        String query = content.toLowerCase();

        for (int i = 0; i < allCountries.size(); i++) {
            RadioCountryResponse.RadioCountryBean1 country = allCountries.get(i);
            // Every item needs a non-null country_name, or this line throws.
            if (country.country_name.toLowerCase().contains(query)) {
                filteredCountries.add(country);
            }
        }

        adapter.setCountries(filteredCountries);
        adapter.notifyDataSetChanged();
    }
}
