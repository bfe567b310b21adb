package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldabex.safe.R;
import com.soldabex.safe.home.main.presenter.SafeAnalyseActivity;

/**
 * The analysis screen's pages: a web page each, one for each of SafeAnalyseActivity's titles.
 * The pages' server is the setting analyse_server (host:port), which takes the place of the
 * address that the URLs name.
 */
public class SafeAnalysePagerAdapter extends PagerAdapter {
    private final Context context;

    public SafeAnalysePagerAdapter(Context context, byte unused) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return SafeAnalyseActivity.getTitles().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return SafeAnalyseActivity.getTitles()[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebView page = new WebView(context);
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(SafeAnalyseActivity.getUrls()[position].replaceFirst("//[^/]+/",
                "//" + context.getString(R.string.analyse_server) + "/"));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
