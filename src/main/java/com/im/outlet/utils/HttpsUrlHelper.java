/*
 * Defines media kinds with numeric codes, upload endpoint paths for image, smile and audio, a
 * media base URL, and regular expressions that recognise secure and plain screenshot URL prefixes;
 * the whole class is marked deprecated.
 */
package com.im.outlet.utils;

@Deprecated
public class HttpsUrlHelper {
    public static enum ImMediaType {
        IMAGE(0),
        SMILE(1),
        AUDIO(2);

        private int number;

        private ImMediaType(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }

    public static class ImMediaUploadPath {
        private static final String uploadPath = "/user_upl.php";

        private static final String smilePath = "/user_sml.php";

        private static final String audioPath = "/user_snd.php";
    }

    private static final String imssBaseUrl = "https://media.example";

    /**
     * Matches either a secure download URL whose target parameter names a screenshot host with
     * optional port, up to the start of the uri parameter, or the root of a files host with
     * optional port.
     */
    private static final String secureScreenshotUrlPattern = "(https:\\/\\/media\\.example\\/down_ss\\.php\\?target=[0-9a-f]\\.((dx)|(wt))shots[0-9a-f]?\\.((static)|(cdn))\\.example(:[0-9]+)?&uri=\\/)|"
            + "(https:\\/\\/files\\.example(:[0-9]+)?\\/)";

    private static final String screenshotUrlPattern = "(http:\\/\\/[0-9a-f]\\.((dx)|(wt))shots[0-9a-f]?\\.((static)|(cdn))\\.example(:[0-9]+)?\\/)";

}
