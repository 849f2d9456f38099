/*
 * The wire protocol to the game server. post runs on the shared pool and merges the common user
 * fields into the caller's fields. It JSON-encodes and encrypts them, then posts the Base64 text
 * to SERVER_URL plus the API name. The reply is decrypted and handed to the callback, and
 * parsingServerData unwraps the JSON envelope for callers that need the data object.
 */
package demo.game;

import android.app.Activity;
import android.util.Base64;

import com.google.gson.JsonParseException;

import demo.Utils.CommonUtils;
import demo.Utils.LogUtil;
import demo.Utils.ThreadPoolUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 游戏服务器协议：AES/GCM 加密（密钥 SDKConfig.HTTP_KEY，随机 IV 在前），Base64 文本
 */
public class HttpData {
    private static final String TAG = "HttpData";
    /**
     * Twelve bytes is the standard GCM nonce size; a fresh random nonce per message keeps key and
     * IV pairs from repeating.
     */
    private static final int IV_LENGTH = 12;

    public interface CallBack {
        void func(String arg);
    }

    public static String postNetEncryptData(String data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // The output is the IV followed by the ciphertext with its 16-byte tag. A 5-byte
            // plaintext gives 12 + 5 + 16 = 33 bytes, or 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Failure here comes from the cipher or key setup, not from the input, so it surfaces
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密；不是本协议的密文时返回 null
     */
    public static String getNetDecryptData(String data) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            // The first 12 bytes are the IV; the rest is decrypted and tag-checked together. Bad
            // Base64, a wrong key or altered bytes throw, and the result becomes null.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH)).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, "getNetDecryptData: " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The key is the UTF-8 bytes of HTTP_KEY, so 16 bytes gives AES-128. The 128 is the GCM
        // tag length in bits.
        cipher.init(mode, new SecretKeySpec(SDKConfig.HTTP_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    /**
     * 服务器返回 {"code":0,"msg":..,"data":{..}} 时取 data，其他返回（"null" 也是）为空 Map
     */
    public static Map<String, Object> parsingServerData(String json) {
        try {
            Map map = CommonUtils.jsonStrToObject(json);
            // A code of the string "0" matches, and so does a numeric 0 parsed as Long. A code of
            // 0.0 gives "0.0" and does not match.
            if (map != null && "0".equals(String.valueOf(map.get("code"))) && map.get("data") instanceof Map) {
                return (Map<String, Object>) map.get("data");
            }
        } catch (JsonParseException e) {
            LogUtil.e(TAG, "parsingServerData: " + e);
        }
        return new HashMap<>();
    }

    /**
     * 登录用户的风控检测
     */
    public static void checkEnvSafety(Activity activity) {
        // Passes the saved unionid to YiDunManager, which is "" when logged out, then runs the
        // MobDNA check under the same "login" tag.
        YiDunManager.uploadWxLogin("login", GameUpload.getInstance().unionid());
        YiDunManager.MobDNA.getInstance().check("login");
    }

    /**
     * 公共请求：在线程池中把 fields 与用户的 game、channel、os、openid 加密 POST 到游戏服务器的 api，
     * 解密后的返回交给 callBack，失败时为 ""
     */
    public static void post(String api, Map<String, Object> fields, CallBack callBack) {
        ThreadPoolUtil.getInstance().execute(() -> {
            Map<String, Object> postMap = new HashMap<>();
            postMap.put("game", GameUpload.getInstance().game());
            postMap.put("channel", GameUpload.getInstance().channel());
            postMap.put("os", GameUpload.getInstance().os());
            postMap.put("openid", GameUpload.getInstance().unionid());
            // The caller's fields go in last, so a caller key such as "openid" overrides the
            // common value.
            postMap.putAll(fields);
            String reply = null;
            try {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(mediaType, postNetEncryptData(new JSONObject(postMap).toString()));
                Request request = new Request.Builder().url(SDKConfig.SERVER_URL + api).post(body).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // The body is decrypted whatever the HTTP status; a reply that is not in this
                    // protocol becomes null.
                    reply = getNetDecryptData(response.body().string());
                }
            } catch (IOException e) {
                LogUtil.e(TAG, api + ": " + e);
            }
            LogUtil.d(TAG, api + " => " + reply);
            // Runs on the pool thread, passing "" after a network error or an undecryptable reply.
            callBack.func(reply == null ? "" : reply);
        });
    }
}
