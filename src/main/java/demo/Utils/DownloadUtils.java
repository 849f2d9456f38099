/*
 * start blocks while it fetches the URL and writes the body to a file, so callers must run it off
 * the main thread. A failed download never reaches the installer prompt. A finished one is handed
 * to the system installer through the app's FileProvider.
 */
package demo.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 游戏内推下载：在调用线程中下载到公共下载目录，完成后打开安装界面
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context;
    }

    /**
     * The name comes from the last URL segment, so ".../pack/game.apk" becomes Downloads/game.apk,
     * and an existing file with that name is overwritten.
     */
    public void start(String url, String title, String gameIdentify) {
        LogUtil.d(TAG, "start " + title + " " + gameIdentify + " " + url);
        // 文件名取 URL 最后一段，与 checkPackInfo 查找的文件一致
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                url.substring(url.lastIndexOf("/") + 1));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status returns before the file is opened, so nothing is written or
            // installed.
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "download failed: " + response.code());
                return;
            }
            // Creates the Downloads directory if needed before Okio opens the file.
            file.getParentFile().mkdirs();
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "download error: " + e);
            // A partial file is removed after an IO failure so that a truncated package is not
            // offered for install.
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        // NEW_TASK allows the start from a non-Activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
