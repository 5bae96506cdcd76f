/*
 * Prepares HTML snippets for web views by adding a fixed viewport and a script that makes every
 * img block-level and full width, either saved to a file or loaded directly; also maps screen
 * density to a default zoom.
 */
package com.xg.gj.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xg.platform.util.FileUtil;

import java.io.File;

public class WebViewUtil {
    @SuppressWarnings("unused")
    private static final String TAG = "WebViewUtil";

    // Wraps the fragment in a page whose script stretches every image to the page width, and saves it to a file
    public static File createHtmlFile(Context ctx, String html) {
        // Only null or empty input returns null; "  " passes and is trimmed to an empty body.
        if (html == null || html.length() == 0) {
            return null;
        }
        // The script sits after the fragment inside body, so the fragment's images are already
        // parsed when it runs; FileUtil decides where the file is written.
        return FileUtil.saveHtmlToFile(ctx, "<html>\n" +
                        "<body>\n" +
                        "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />" +
                        html.trim()+
                        "<script>\n" +
                        "var a = document.getElementsByTagName('img');\n" +
                        "for(var i=0;i<a.length;i++){\n" +
                        "a[i].setAttribute(\"style\",\"margin:0 auto;display:block;width:100%\");\n" +
                        "}\n" +
                        "</script>"+
                        "</body>\n" +
                        "</html>");
    }

    public static void loadHtmlWithImageFit(String html,WebView webView){
        // Does nothing for empty html or a null view; any exception from loading is swallowed.
        if(!TextUtils.isEmpty(html) && webView!=null){
           try {
               // With a null base URL the page loads as about:blank, so relative paths in the
               // snippet have no site to resolve against.
               webView.loadDataWithBaseURL(null,new StringBuilder(html)
                       .append("\n").append("<script>").append("\n")
                       .append("var a = document.getElementsByTagName('img');").append("\n")
                       .append("for(var i=0;i<a.length;i++){").append("\n")
                       .append("a[i].setAttribute(\"style\",\"margin:0 auto;display:block;width:100%\");").append("\n")
                       .append("}").append("\n")
                       .append("</script>")
                       .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />")
                       .toString(),"text/html","utf-8",null);
           }catch(Throwable ex){}
        }
    }


    public static final void setZoomDensity(WebSettings settings, int density) {
        // Densities outside the listed ones, such as DENSITY_TV, keep MEDIUM; 320 (DENSITY_XHIGH)
        // gives FAR and 120 (DENSITY_LOW) gives CLOSE.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_XXXHIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                break;
        }
        settings.setDefaultZoom(zoomDensity);
    }

}
