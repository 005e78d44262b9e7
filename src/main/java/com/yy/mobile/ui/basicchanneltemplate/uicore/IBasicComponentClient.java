/*
 * Declares a core-client callback that receives four layout measurements to update a component's
 * layout.
 */
package com.yy.mobile.ui.basicchanneltemplate.uicore;

import com.garvato.core.ICoreClient;

public interface IBasicComponentClient extends ICoreClient {

    public void updateLayout(int deafault_margin_padding, int linearlayout_margin, int top, int bottom);
}
