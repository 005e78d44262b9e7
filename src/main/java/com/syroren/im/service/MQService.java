/*
 * Declares a message-queue service that collects Pull.Msg batches from registered Sources. Each
 * source gets a dispatcher when it starts, on timer pulses, on manual pull requests and after the
 * network reconnects. Registered MsgParsers decode single messages, and FetchStrategy chooses
 * between continuous fetching, skipping fetched messages and reloading history.
 */
package com.syroren.im.service;

import android.support.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im.model.completion.RichCompletion;

import java.util.List;

public interface MQService {

  void openService(@NonNull RichCompletion completion);

  void closeService();

  void addSource(Source source);

  void removeSource(Source source);

  void pullManually();

  FetchStrategy getFetchStrategy();

  void setFetchStrategy(FetchStrategy strategy);

  void registerMsgParser(MsgParser parser);

  interface Source {

    void start(MessagesDispatcher dispatcher);

    void stop();

    void onTimerPulse(MessagesDispatcher dispatcher);

    void onManualPullingRequest(MessagesDispatcher dispatcher);

    void onNetworkReconnected(MessagesDispatcher dispatcher);
  }

  interface MessagesDispatcher {
    void dispatch(List<Pull.Msg> msgs);
  }

  interface MsgParser {
    void parse(Pull.Msg msg) throws InvalidProtocolBufferException;
  }

  enum FetchStrategy {
    Continuously,
    SkipFetched,
    ReloadHistories
  }
}
