/*
 * Builds a vertical list from the JSON stored under "Relax_List" and returns to HomeActivity when
 * the user leaves, optionally behind an interstitial ad. initViews parses the stored config once
 * into RelaxItem objects and hands them to RelaxAdapter. The header back button and the system
 * back gesture both end up in goBack. Each onResume resets the interstitial helper and shows the
 * "ChoseLocal" native ad in the local views. It then loads the "ChoseBack110" interstitial that
 * goBack shows later.
 */
package com.torteren.manage.master.chose;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.p;
import androidx.activity.q_2;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torteren.manage.master.R;
import com.torteren.manage.master.home.HomeActivity;

import java.util.ArrayList;

import util.ConfigStore;

import base.BaseActivity;

import w9.ChoseLocalAdListener;
import w9.RelaxAdapter;
import w9.RelaxItem;
import w9.RelaxItemListener;

import ads.FlowCallback;
import ads.ConnectionStep;
import ads.ResultLocalConfig;

public class ChoseActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public RecyclerView recyclerView;
    public RelaxAdapter adapter;

    /**
     * Filled only from the stored config, and left empty when nothing is stored.
     */
    public ArrayList relaxList;

    public NativeAdView nativeAdView;
    public LinearLayout localRootHolder;

    @Override
    public final void initViews() {
        recyclerView = findViewById(R.id.chose_recycle_view);
        nativeAdView = findViewById(R.id.local_root);
        localRootHolder = findViewById(R.id.local_root_holder);

        findViewById(R.id.chose_back).setOnClickListener(this);
        // 初始化数据
        relaxList = new ArrayList();
        // When the stored string is empty or missing, no adapter is attached and the RecyclerView
        // stays blank. Otherwise the JSON must be an object holding a "relax_list" array. Each
        // entry needs all seven keys, because a missing key makes get() return null and the
        // chained getAs call then fails.
        String jsonStr = ConfigStore.getString("Relax_List");
        if (!TextUtils.isEmpty(jsonStr)) {
            JsonObject json = JsonParser.parseString(jsonStr).getAsJsonObject();
            JsonArray items = (JsonArray) json.get("relax_list");
            for (int i = 0; i < items.size(); i++) {
                RelaxItem data = new RelaxItem();
                data.name = items.get(i).getAsJsonObject().get("name").getAsString();
                data.type = items.get(i).getAsJsonObject().get("type").getAsInt();
                data.host = items.get(i).getAsJsonObject().get("host").getAsString();
                data.pwd = items.get(i).getAsJsonObject().get("pwd").getAsString();
                data.proto = items.get(i).getAsJsonObject().get("proto").getAsString();
                data.portStart = items.get(i).getAsJsonObject().get("port_start").getAsInt();
                data.portEnd = items.get(i).getAsJsonObject().get("port_end").getAsInt();
                relaxList.add(data);
            }
            // 初始化适配器
            adapter = new RelaxAdapter(this, relaxList);
            // The anonymous listener overrides no methods.
            adapter.itemListener = new RelaxItemListener() {};
            // 设置RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }

        // 退出控制
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        };
        // Registering with this activity as the lifecycle owner ties the callback to its
        // lifecycle, so it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * When "ChoseBack110" is enabled, leaving happens inside the ad flow's onFinished, which opens
     * HomeActivity and finishes this screen. Otherwise it happens at once. The ad is shown only
     * while the lifecycle state is RESUMED.
     */
    public final void goBack() {
        if (interstitialAds.isEnabled("ChoseBack110")) {
            FlowCallback callback = new FlowCallback() {
                @Override
                public void onFinished() {
                    startActivity(new Intent(ChoseActivity.this, HomeActivity.class));
                    finish();
                }
            };

            if (Lifecycle.State.RESUMED == getLifecycle().getCurrentState()) {
                interstitialAds.show(ChoseActivity.this, "ChoseBack110", callback);
            }
        } else {
            startActivity(new Intent(ChoseActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        interstitialAds.reset();

        ResultLocalConfig local = q_2.e("ChoseLocal");
        // Set to false here, unlike the "ConnectLocal" config that AnalyzeActivity loads with
        // true.
        local.forNextScreen = false;
        nativeAds.show(this, local, nativeAdView, localRootHolder);

        // The listener is replaced on every resume, after show() has been called.
        nativeAds.listener = new ChoseLocalAdListener(this);

        ConnectionStep backStep = p.k("ChoseBack110");
        interstitialAds.load(this, backStep);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chose_activity_layout;
    }

    @Override
    public void onClick(View v) {
        // Only the header back button is handled here.
        if (R.id.chose_back == v.getId()) {
            goBack();
        }
    }
}
