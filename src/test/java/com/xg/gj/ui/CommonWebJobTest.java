package com.xg.gj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.xg.gj.R;
import com.xg.gj.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The web page screen: a URL, or an HTML fragment through the local page loader. */
public class CommonWebJobTest extends ServerTest {

    private CommonWebActivity open(String urlOrHtml) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("urlStr", urlOrHtml);
        return Robolectric.buildActivity(CommonWebActivity.class, open).setup().get();
    }

    private String shown(String urlOrHtml) {
        CommonWebActivity web = open(urlOrHtml);
        // Idling once lets any load posted to the main looper run before the shadow's last loaded
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) web.findViewById(R.id.v_web)).getLastLoadedUrl();
    }

    @Test
    public void theWebPageLoadsAUrlAndAnHtmlFragment() throws Exception {
        String url = server.getBaseUrl() + "/page/notice.htm";
        assertEquals(url, shown(url));

        String page = shown("<p>今日特价</p>");
        assertTrue(page, page.startsWith("file://"));
        // The loaded page is a file URI, so the file is read back from disk to prove it holds the
        // fragment whole.
        String html = new String(Files.readAllBytes(new File(URI.create(page)).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<p>今日特价</p>"));
    }

    @Test
    public void aPayAppLinkOnThePageOpensThatLink() {
        String url = server.getBaseUrl() + "/page/notice.htm";
        CommonWebActivity web = open(url);
        WebView page = web.findViewById(R.id.v_web);
        String link = "alipays://platformapi/startapp?appId=20000067";
        // Calling the client directly does what a tap on the link would. A true result means the
        // WebView does not load the link itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertTrue(web.isFinishing());
    }

    @Test
    public void theLoadingBarIsAHorizontalProgressBar() {
        // Child 0 of the web view is the bar; a progress drawable is what marks it as the
        // horizontal style here.
        ProgressBar bar = (ProgressBar) ((ViewGroup) open("<p>今日特价</p>").findViewById(R.id.v_web)).getChildAt(0);
        assertNotNull(bar.getProgressDrawable());
    }

    @Test
    public void withoutAUrlTheScreenCloses() {
        // An empty string counts as no URL, and the screen finishes during setup.
        assertTrue(open("").isFinishing());
    }
}
