/*
 * Lets the user pick one category from a server-fetched list and hands the choice back to the
 * calling screen. onCreate reads the preselected index, builds the list through initList, then
 * loadCategories asks DataSource.getCategory for the data. The response goes either to bindData,
 * which fills the shared categories list and shows it, or to handleFailure, which shows the error
 * view. The loading, list and error views are switched as a set by showLoading, showList and
 * showError. Tapping an item returns it with RESULT_OK, and tapping the error view runs
 * loadCategories again.
 */
package com.music.yizuu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.adapter.CategoryAdapter;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CategorySelectActivity extends BaseActivity {

    @BindView(R.id.iowp)
    RecyclerView mListView;
    @BindView(R.id.iczn)
    ImageView mIvBack;
    @BindView(R.id.iiow)
    TextView mTitle;
    @BindView(R.id.icic)
    TextView tv_error;
    @BindView(R.id.iovp)
    View loading;
    @BindView(R.id.ioel)
    View error;
    @BindView(R.id.iboc)
    Toolbar mToolBar;

    LinearLayoutManager layoutManager;
    CategoryAdapter adapter;
    int selectedIndex;
    /**
     * The adapter is given this same list object, so bindData changes its contents in place
     * instead of assigning a new list; otherwise notifyDataSetChanged would redraw an empty list.
     */
    ArrayList<CategoryResponse.DataBean> categories = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.b21redirect_liked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is DataBean's simple class name, the same key the result is sent back under, so
        // a caller uses one key both ways; with no extra, -1 reaches the adapter.
        selectedIndex = getIntent().getIntExtra(CategoryResponse.DataBean.class.getSimpleName(), -1);
        // Toolbar and title use the same StringResources entry, 117. The bound views are read only
        // after super.onCreate.
        mToolBar.setTitle(StringResources.getInstance().getString(117));
        setSupportActionBar(mToolBar);
        initList();
        loadCategories();
    }

    @Override
    protected void setViewText() {
        mTitle.setText(StringResources.getInstance().getString(117));
        tv_error.setText(AppContextHolder.getString(R.string.click_to_retry));
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(this, categories, selectedIndex);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CategoryResponse.DataBean dataBean, int position) {
                // A null item is ignored and the screen stays open.
                if (dataBean != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // putSerializable only compiles because DataBean is Serializable; the caller
                    // gets a deserialized copy under the same simple-name key read in onCreate.
                    bundle.putSerializable(CategoryResponse.DataBean.class.getSimpleName(), dataBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void loadCategories() {
        // Runs first on every call, including retries from the error view, so the list and error
        // views are hidden while the request is in flight.
        showLoading();
        DataSource.getCategory(new com.music.yizuu.data.event.ICallback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                super.onResponse(call, response);
                // A non-2xx status goes to the error view. A successful response with a null body
                // calls neither branch, so the loading view stays shown.
                if (response.isSuccessful()) {
                    CategoryResponse bean;
                    if (response != null && (bean = response.body()) != null) {
                        bindData(bean);
                    }
                } else {
                    handleFailure("empty");
                }

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Appending "" turns a null exception message into the text "null" rather than
                // passing null.
                handleFailure(t.getMessage() + "");
            }
        });
    }


    /**
     * A null data list counts as failure. A non-null empty list is shown as an empty list, not as
     * an error.
     */
    private void bindData(CategoryResponse categoryResponse) {
        if (categoryResponse.getData() != null) {
            categories.clear();
            categories.addAll(categoryResponse.getData());
            adapter.notifyDataSetChanged();
            showList();
        } else {
            handleFailure("empty");
        }
    }

    private void handleFailure(final String message) {
        showError();
    }

    /**
     * The back image and the error view share this handler: the first closes the screen, the
     * second retries the load.
     */
    @OnClick({R.id.iczn, R.id.ioel})
    public void onBackClick(View v) {
        switch (v.getId()) {
            case R.id.iczn:
                finish();
                break;
            case R.id.ioel:
                loadCategories();
                break;
            default:
        }
    }

    /**
     * Every view is null-checked because unbind sets these fields to null, and a late network
     * callback can still reach these methods.
     */
    protected void showList() {
        if (loading != null)
            loading.setVisibility(View.GONE);
        if (mListView != null)
            mListView.setVisibility(View.VISIBLE);
        if (null != error) {
            error.setVisibility(View.GONE);
        }

    }

    public void showLoading() {
        if (loading != null)
            loading.setVisibility(View.VISIBLE);
        if (mListView != null)
            mListView.setVisibility(View.GONE);
        if (null != error) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showError() {
        if (loading != null)
            loading.setVisibility(View.GONE);
        if (mListView != null)
            mListView.setVisibility(View.GONE);
        if (null != error) {
            error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String pageName() {
        return null;
    }
}
