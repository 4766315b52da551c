// Stand-in for the court backend's non-JSON URLs: uploaded files under IMAGE, reference pictures and PDFs, the APK under DOWNLOAD_APP, and the WEB pages (UEditor, calculator, live player).
package courtserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static courtserver.CourtServer.*;

final class Web {
    private Web() { }

    static Raw page(CourtServer s, Req r) throws Exception {
        String path = String.join("/", r.seg);
        byte[] f = s.files.get(path);
        if (f != null) return new Raw(200, type(path), f, null);
        if (path.startsWith("static/") && referenced(s.ref, path)) {
            if (path.endsWith(".pdf")) return new Raw(200, "application/pdf", Pics.pdf(path.substring(7, path.length() - 4)), null);
            return new Raw(200, "image/png", Pics.solid(path), null);
        }
        JsonObject v = s.ref.getAsJsonObject("version");
        if (path.equals(s(v, "path"))) return new Raw(200, "application/vnd.android.package-archive", Pics.apk(s(v, "version")), null);
        if (path.equalsIgnoreCase("UEditor")) return html("编辑器", "<div id=\"editor\" contenteditable=\"true\" style=\"min-height:300px;padding:8px\"></div>"
                + "<script>function set(h){document.getElementById('editor').innerHTML=h||'';}"
                + "function get(){var h=document.getElementById('editor').innerHTML;if(window.test)window.test.get(h);return h;}</script>");
        if (path.equalsIgnoreCase("calculator")) return html("诉讼费计算器", "<p>诉讼标的额（元）：<input id=\"v\" type=\"number\"></p>"
                + "<button onclick=\"calc()\">计算</button><p>案件受理费：<span id=\"r\">0</span> 元</p><script>var bands=" + s.ref.get("feeBands")
                + ";function calc(){var v=parseFloat(document.getElementById('v').value)||0,fee=0,low=0;for(var i=0;i<bands.length;i++){var up=bands[i][0]||Infinity;"
                + "if(v>low){var part=Math.min(v,up)-low;fee+=bands[i][2]?bands[i][2]:part*bands[i][1];}low=up;}"
                + "document.getElementById('r').innerText=fee.toFixed(2);}</script>");
        if (r.seg.size() == 2 && r.seg.get(0).equals("live")) {
            for (JsonObject l : s.refList("live")) if (s(l, "caseId").equals(r.seg.get(1)))
                return html(s(l, "title"), "<h3>" + s(l, "title") + "</h3><p>" + s(l, "caseNo") + " " + s(l, "courtName") + "</p><video controls poster=\"/"
                        + s(l, "videoThumbnail") + "\" style=\"width:100%\"></video>");
        }
        return null;
    }

    private static Raw html(String title, String body) {
        String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + title + "</title></head><body>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=UTF-8", h.getBytes(StandardCharsets.UTF_8), null);
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".html")) return "text/html; charset=UTF-8";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** True when a string value somewhere in the reference data names this path. */
    private static boolean referenced(JsonElement e, String path) {
        if (e.isJsonPrimitive()) return List.of(e.getAsString().split(",")).contains(path);
        if (e.isJsonArray()) { for (JsonElement x : (JsonArray) e) if (referenced(x, path)) return true; return false; }
        if (e.isJsonObject()) { for (var x : e.getAsJsonObject().entrySet()) if (referenced(x.getValue(), path)) return true; }
        return false;
    }
}
