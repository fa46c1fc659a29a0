// Stand-in for the pay SDK's channel base (com.pay.channel.PayChannel): whether a channel is on, and the fee config it bills by.
package com.pay.channel;

import app.cache.network.XmlConfig;
import app.launch.host.AdSdkManager;

public abstract class PayChannel {
    public abstract boolean isEnabled();

    public XmlConfig getXmlConfig() {
        return XmlConfig.getInstance(AdSdkManager.getInstance().getContext());
    }
}
