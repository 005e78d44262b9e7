package core.sensitivewords;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.sensitivewords.ISensitiveWordsCore;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The sensitive-word check: a text is refused when it contains one of the words below, letters
 * compared without case.
 */
@DartsRegister(dependent = ISensitiveWordsCore.class)
public class SensitiveWordsCoreImpl implements ISensitiveWordsCore {

    static final List<String> WORDS = Arrays.asList(
            "官方", "客服", "管理员", "系统消息",
            "色情", "裸聊", "约炮", "嫖娼",
            "赌博", "博彩", "毒品", "代开发票",
            "傻逼", "操你", "fuck", "shit");

    @Override
    public boolean containsSensitiveWords(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
