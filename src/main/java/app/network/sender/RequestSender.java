/*
 * Contract for handing one AdRequestItem off to be sent.
 */
package app.network.sender;

import ad.queue.model.AdRequestItem;

public interface RequestSender {


    /**
     * 发送请求
     */
    void send(AdRequestItem adRequest);


}
