/*
 * Event payload that hands one LikeMeInfoBean.LikeMeDataBean to listeners through a public field
 * set by the constructor.
 */
package core.im.eventargs;

import com.yy.core.like.bean.LikeMeInfoBean;

public class LikeMeInfoEventArgs {
    public LikeMeInfoBean.LikeMeDataBean likeMeData;

    public LikeMeInfoEventArgs(LikeMeInfoBean.LikeMeDataBean likeMeData) {
        this.likeMeData = likeMeData;
    }
}
