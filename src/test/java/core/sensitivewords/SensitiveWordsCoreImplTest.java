package core.sensitivewords;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvato.core.CoreFactory;
import com.yy.core.sensitivewords.ISensitiveWordsCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordsCoreImplTest {

    private final ISensitiveWordsCore core = CoreFactory.getCore(ISensitiveWordsCore.class);

    @Test
    public void nickWithASensitiveWordIsCaught() {
        assertTrue(core.containsSensitiveWords("我是官方小助手"));
        assertTrue(core.containsSensitiveWords("Fuck it"));
        assertFalse(core.containsSensitiveWords("快乐小鱼"));
    }
}
