package com.belvenor.jqgamesdk.pay.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.pay.PayWebViewClient;
import com.belvenor.jqgamesdk.utils.Utils;

/**
 * Shows the web pay page named by the key_pay_url argument. The return-to-game link closes the
 * host screen and wallet schemes are handed to their apps (PayWebViewClient).
 */
public class WebPayFragment extends BaseFragment {

    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("fragment_web_pay", "layout"), container, false);
        WebView webView = view.findViewById(Utils.getIdentifier("web_pay_wv", "id"));
        // Pay pages need their scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient(getActivity()));
        webView.loadUrl(getArguments().getString(Utils.getString(Utils.getIdentifier("key_pay_url", "string"))));
        return view;
    }
}
