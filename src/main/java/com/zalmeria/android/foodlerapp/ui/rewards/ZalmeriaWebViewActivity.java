/*
 * Displays a web page inside the app with a title and a progress bar. The route puts a title and
 * URL into the launch intent. onCreate sets the title and, on first creation only, adds a
 * UrlWebViewFragment that loads the URL. onAttachFragment gives that fragment a chrome client that
 * drives the progress bar, and the fragment applies it whether it arrives before or after its
 * WebView exists. Links tapped in the page are not loaded in place but opened through
 * InternalUriRoute as a new activity.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFragment;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.WebViewWithProgressBinding;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.InternalUriRoute;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Intent Params:
 *    EXTRA_TITLE
 *    EXTRA_URL
 */
public class ZalmeriaWebViewActivity extends ZalmeriaActivity {

   /**
    * Kept as a field so the progress callback created in onAttachFragment can reach the progress
    * bar.
    */
   private WebViewWithProgressBinding binding;

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setTitle(ZalmeriaWebViewRoute.getTitle(getIntent()));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      binding = DataBindingUtil.setContentView(this, R.layout.web_view_with_progress);

      // After recreation the framework restores the existing fragment, so adding another here
      // would stack a second web view.
      if (savedInstanceState == null) {
         getFragmentManager()
            .beginTransaction()
            .add(R.id.web_view_holder,
               UrlWebViewFragment.newInstance(ZalmeriaWebViewRoute.getUrl(getIntent())))
            .commit();
      }
   }

   /**
    * Also runs for a fragment restored after recreation, so the progress client is reattached in
    * that case too.
    */
   @Override public void onAttachFragment(Fragment fragment) {
      super.onAttachFragment(fragment);

      if (fragment instanceof UrlWebViewFragment) {
         ((UrlWebViewFragment)fragment).setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
               super.onProgressChanged(view, newProgress);
               // At 100 the load is done and the bar hides; any lower value, such as 40, shows the
               // bar at that value.
               if (newProgress == 100) {
                  binding.webViewProgress.setVisibility(View.GONE);
               } else {
                  binding.webViewProgress.setVisibility(View.VISIBLE);
                  binding.webViewProgress.setProgress(newProgress);
               }
            }
         });
      }
   }

   public static class UrlWebViewFragment extends WebViewFragment {

      private static final String ARG_URL = "url";
      /**
       * Held so a client set before onViewCreated is still applied once the WebView exists.
       */
      @Nullable private WebChromeClient webChromeClient;

      public static UrlWebViewFragment newInstance(@NonNull String url) {
         Bundle args = new Bundle();
         args.putString(ARG_URL, url);
         UrlWebViewFragment fragment = new UrlWebViewFragment();
         fragment.setArguments(args);
         return fragment;
      }

      @SuppressLint("SetJavaScriptEnabled")
      @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);

         WebView webView = getWebView();
         webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the link itself; link navigations go
            // through InternalUriRoute instead.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
               startActivity(new InternalUriRoute(url).getLaunchIntent(getActivity()));
               return true;
            }
         });
         webView.getSettings().setJavaScriptEnabled(true);
         if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
         }
         // The URL comes from the arguments set in newInstance, which survive fragment recreation.
         webView.loadUrl(getArguments().getString(ARG_URL));
      }

      public void setWebChromeClient(@Nullable WebChromeClient webChromeClient) {
         this.webChromeClient = webChromeClient;

         // getWebView is null before the view exists; in that case only the field is set and
         // onViewCreated applies it later.
         WebView webView = getWebView();
         if (webView != null) {
            webView.setWebChromeClient(webChromeClient);
         }
      }
   }

   public static class ZalmeriaWebViewRoute implements Router.Route {

      private static final String EXTRA_TITLE = "title";
      private static final String EXTRA_URL = "url";

      /**
       * Two constructors fill either a string resource id or literal text; a title of 0 marks that
       * the literal text is used.
       */
      @StringRes private final int title;
      @Nullable private final String titleText;
      @NonNull private final String url;

      public ZalmeriaWebViewRoute(@StringRes int title, @NonNull String url) {
         this.title = title;
         this.url = url;
         this.titleText = null;
      }

      public ZalmeriaWebViewRoute(@Nullable String title, @NonNull String url) {
         this.titleText = title;
         this.url = url;
         this.title = 0;
      }

      @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
         // A resource title is resolved here with the given context, so the activity only ever
         // reads a plain string.
         return IntentUtils.newIntentForComponent(ZalmeriaWebViewActivity.class).
            putExtra(EXTRA_TITLE, title == 0 ? titleText : context.getString(title)).
            putExtra(EXTRA_URL, url);
      }

      /**
       * Can be null because the String constructor accepts a null title.
       */
      @Nullable public static String getTitle(@NonNull Intent launchIntent) {
         return launchIntent.getStringExtra(EXTRA_TITLE);
      }

      @NonNull public static String getUrl(@NonNull Intent launchIntent) {
         return launchIntent.getStringExtra(EXTRA_URL);
      }
   }
}
