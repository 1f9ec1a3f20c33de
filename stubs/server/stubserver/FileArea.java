package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.s;

/**
 * Image uploads (avatar, post images) served back under /upload/, and the update check with its APK
 * under /download/ (version rows of the "versions" table, the last one current).
 */
public class FileArea {

    /** An empty zip archive: the stand-in's APK content. */
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    static void register(StubServer sv) {
        Store st = sv.store;
        sv.register("/user/AddImg", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            Req.Part img = r.file("img");
            if (img == null || img.bytes.length == 0) return fail("请选择图片");
            String url = sv.putUpload(r.base(), img.filename, img.bytes);
            u.put("photourl", url);
            return ok(url);
        });
        sv.register("/Other/Article_PostFile", r -> {
            List<String> urls = new ArrayList<>();
            for (Req.Part p : r.files()) urls.add(sv.putUpload(r.base(), p.filename, p.bytes));
            if (urls.isEmpty()) return fail("没有上传的图片");
            return ok(urls);
        });
        sv.registerPrefix("/upload/", r -> sv.upload(r.rest));
        sv.register("/user/UpdateAndroid", r -> {
            Map<String, Object> v = current(st);
            if (v == null) return fail("没有更新版本信息");
            String apk = s(v.get("apkUrl"));
            return ok(s(v.get("versionName")) + "," + (apk.startsWith("/") ? r.base() + apk : apk));
        });
        sv.registerPrefix("/download/", r -> {
            Map<String, Object> v = current(st);
            return v != null && s(v.get("apkUrl")).endsWith("/" + r.rest)
                    ? new StubServer.Raw(200, "application/vnd.android.package-archive", APK) : null;
        });
    }

    private static Map<String, Object> current(Store st) {
        List<Map<String, Object>> rows = st.table("versions");
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
