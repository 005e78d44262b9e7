/*
 * Turns a local file path or key into CDN-style URLs by hashing it with MD5 and using characters
 * near the end of the hex digest to choose a host and path segments. generatePairUrl returns a
 * full mirror URL and its file-name suffix, built from the file length, a dash, the digest and the
 * extension. generateMediaUrl returns a host URL with port 80, followed by an upload endpoint for
 * the media type. getBaseUrl joins a fixed base to that same endpoint without hashing. The static
 * lookup tables are filled once in the static block and shared by every call.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.HttpsUrlHelpers;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;

public class UrlGenerator {

    /**
     * number() is both the key into the SparseArray tables below and the index into mediaDirNames;
     * VIDEO (3) has no entry in either table.
     */
    public enum MediaType {
        IMAGE(0),
        SMILE(1),
        AUDIO(2),
        VIDEO(3);

        private int number;

        MediaType(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }

    private static final String imssBaseUrl = "https://imss.service.example";
    private static final String httpScheme = "http://";
    /**
     * The first %c takes digest character 30, %s takes the host and then the media dir name, the
     * three %c%c pairs take characters 28-29, 26-27 and 24-25, and the last %s takes the suffix.
     */
    private static final String urlFormat = "http://%c.dx%s/%s_%c%c/%c%c/%c%c/%s";
    private static final int port = 80;

    private static final String[] mediaDirNames = {"upl", "sml", "snd"};


    public static final int modeFirst = 0;
    public static final int modeSecond = 1;

    /**
     * Keyed by modeFirst (0, ".dx") and modeSecond (1, ".wt").
     */
    private static final SparseArray<String> domainSuffixes = new SparseArray<>();
    private static final SparseArray<String> pathByType = new SparseArray<>();
    private static final SparseArray<String> dirByType = new SparseArray<>();

    /**
     * hexToHostIndex reduces a hex digit 0-15 modulo 8, so 'a' (10) and '2' both select index 2.
     */
    private static final String[] cdnHosts = {
            "imscreenshot1.img.cdnstatic.example",
            "imscreenshot2.img.cdnstatic.example",
            "imscreenshot3.img.cdnstatic.example",
            "imscreenshot4.img.cdnstatic.example",
            "imscreenshot5.img.cdnstatic.example",
            "imscreenshot6.img.cdnstatic.example",
            "imscreenshot7.img.cdnstatic.example",
            "imscreenshot8.img.cdnstatic.example"};

    private static final String separator = "-";

    static {
        domainSuffixes.put(0, ".dx");
        domainSuffixes.put(1, ".wt");
        pathByType.put(MediaType.IMAGE.number(), "/user_upl.php");
        pathByType.put(MediaType.SMILE.number(), "/user_sml.php");
        pathByType.put(MediaType.AUDIO.number(), "/user_snd.php");
        dirByType.put(MediaType.IMAGE.number(), "/upl");
        dirByType.put(MediaType.SMILE.number(), "/sml");
        dirByType.put(MediaType.AUDIO.number(), "/snd");
    }

    //根据key映射到不同的url，初始化各个url
    public static Pair<String, String> generatePairUrl(String path, MediaType type) {
        String md5 = getMd5(path);
        if (md5 == null) {
            // A null or empty path yields two empty strings instead of a URL.
            return new Pair<>("", "");
        }

        // Assumes the digest string has at least 32 characters; the last one picks the host.
        char ch = md5.charAt(31);
        int index = hexToHostIndex(ch);
        String cdnHost = cdnHosts[index];
        String suffix = buildSuffix(path, md5);

        String suffixHost = String.format(urlFormat,
                md5.charAt(30), cdnHost.replace("cdnstatic", "cdnmirror"), mediaDirNames[type.number], md5.charAt(28), md5.charAt(29),
                md5.charAt(26), md5.charAt(27), md5.charAt(24), md5.charAt(25), suffix);

        // The second element is the suffix alone, which makes it usable as a stored file name.
        return new Pair<>(HttpsUrlHelpers.toHttpsUrl(suffixHost), suffix);
    }

    //根据key映射到不同的url
    public static String generateMediaUrl(String key, MediaType mediaType) {
        StringBuilder builder = new StringBuilder();
        try {
            // An empty key gives a null digest, so buildHostUrl throws; the catch below logs it
            // and the method returns null.
            String md5 = getMd5(key);

            Logger2.debug("tester1", "md5 = " + md5 + ";path = "+key, new Object[0]);

            // Always uses modeFirst, so the host always carries ".dx".
            return builder.append(buildHostUrl(md5, UrlGenerator.modeFirst))
                    .append(pathByType.get(mediaType.number()))
                    .toString();
        } catch (Exception e) {
            Logger2.exception("UrlGenerator", e);
        }

        return null;
    }

    public static String getBaseUrl(MediaType mediaType) {
        return imssBaseUrl + pathByType.get(mediaType.number());
    }

    private static String buildHostUrl(String md5, int type) {
        char ch = md5.charAt(30);
        String suffix = domainSuffixes.get(type);
        char hex = md5.charAt(31);
        int index = hexToHostIndex(hex);
        String host = cdnHosts[index];
        StringBuilder builder = new StringBuilder();

        return builder.append(httpScheme)
                .append(ch)
                .append(suffix)
                .append(host)
                .append(':')
                .append(port)
                .toString();
    }

    private static int hexToHostIndex(char hex) {
        try {
            // A character that is not hex throws NumberFormatException; it is caught, and host 0
            // is used.
            return Integer.valueOf(String.valueOf(hex), 16) % cdnHosts.length;
        } catch (Throwable e) {
            Logger2.exception("UrlGenerator", e);
        }
        return 0;
    }

    private static String buildSuffix(String url, String md5) {
        StringBuilder builder = new StringBuilder();
        // File.length() returns 0 for a missing file, so the suffix then starts with "0-".
        File file = new File(url);
        // Whatever FileUtil.getExtension returns is appended directly after the digest, with no
        // separator added here.
        return builder.append(file.length())
                .append(separator)
                .append(md5)
                .append(FileUtil.getExtension(url))
                .toString();

    }

    private static String getMd5(String url) {
        if (!TextUtils.isEmpty(url)) {
            return MD5Utils.getMD5String(url);
        }

        return null;
    }

    /**
     * Example: id 42 gives "42-" followed by the digest of url; unlike getMd5, the url is not
     * checked for emptiness.
     */
    public static String buildKey(long id, String url) {
        return new StringBuilder().append(id).append(separator).append(MD5Utils.getMD5String(url)).toString();
    }
}
