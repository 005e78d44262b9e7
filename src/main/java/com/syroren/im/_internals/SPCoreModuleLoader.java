/*
 * Sets up the core module. It supplies the blacklist, preference storage, user, message queue,
 * chat, logger, upload and roaming services, and registers the content codecs, identity string
 * formats and chat send/parse extensions they rely on. Most of that registration runs from
 * LoggerService.initService, while initModule only logs a version table. The identity extension
 * defines the "user_<n>", "group_<n>" and "app_<id>_<type>" strings that stored messages use for
 * senders and receivers.
 */
package com.syroren.im._internals;

import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.blacklist.BlacklistServiceImpl;
import com.syroren.im._internals.chatsvc.ChatServiceImpl;
import com.syroren.im._internals.chatsvc.MessageParser;
import com.syroren.im._internals.chatsvc.RPCSendAppSessionMessage;
import com.syroren.im._internals.chatsvc.RPCSendMessage;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.mq.MQServiceImpl;
import com.syroren.im._internals.mq.Source;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im._internals.roaming.RoamingServiceImpl;
import com.syroren.im._internals.services.upload.UploadServiceImp;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.AsciiTable;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im._internals.user.UserServiceImpl;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.PushContent;
import com.syroren.im.model.chat.contents.Audio;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.BlacklistService;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.MQService;
import com.syroren.im.service.RoamingService;
import com.syroren.im.service.UploadService;
import com.yy.yylogger.Logger;
import com.yy.yylogger.mode.Delegate;
import com.yy.yylogger.mode.IChannelMode;
import com.yy.yylogger.scope.ScopeAll;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SPCoreModuleLoader implements ServiceProvider.ModuleLoader {

    private static void registerChatContentCodecs() {
        Text.registerCodecs();
        Image.registerCodecs();
        Audio.registerCodecs();
    }

    /**
     * The RPC is chosen from the identity kinds. User to user goes through RPCSendMessage, and any
     * receiver that is an AppSession goes through RPCSendAppSessionMessage. Other combinations,
     * such as a Group receiver, get null.
     */
    private static void registerChatServiceExtensions() {
        ChatServiceImpl.registerSendingExtension(new ChatServiceImpl.SendingExtension() {
            @Override
            public Channel.RPC makeSendingRPC(Message message, RichCompletion completion) {
                if (message.getSender() instanceof User && message.getReceiver() instanceof User) {
                    return new RPCSendMessage(message, completion);
                } else if (message.getReceiver() instanceof AppSession){
                    return new RPCSendAppSessionMessage(message, completion);
                } else {
                    return null;
                }
            }
        });
        ChatServiceImpl.registerParserExtension(new ChatServiceImpl.ParserExtension() {
            // A null push message gives null. Otherwise the payload bytes are copied out of the
            // protobuf ByteString.
            private PushContent parsePushContent(Im.OsPushMsg m) {
                if (m == null) {
                    return null;
                } else {
                    return new PushContent(m.getTitle(), m.getContent(),
                                           m.getPayload().toByteArray(), m.getIcon());
                }
            }

            // Pull messages are decoded from their content bytes together with their timestamp and
            // action. The channel/type/payload overload below always returns null.
            @Override
            public Message parseMessage(Pull.Msg msg) {
                return MessageParser.parseContent(msg.getContent(), msg.getTimestamp(), msg.getAction());
            }

            @Override
            public Message parseMessage(String channelId, String type, byte[] payload) {
                return null;
            }

            @Override
            public String toString() {
                return "Core";
            }
        });
    }

    private static void registerIdExtensions() {
        registerUserIdExtension();
    }

    private static void registerUserIdExtension() {
        IDFactory.registerExtension(new IDFactory.Extension() {
            @Override
            public Identifiable makeId(String repr) {
                // The regexes allow only digits after the prefix, so substring drops exactly the
                // prefix. For example, "user_42" becomes User(42), and "group_7" is cut at 6 and
                // becomes Group(7).
                if (repr.matches("^user_\\d+$")) {
                    return new User(Long.parseLong(repr.substring(5)));
                } else if (repr.matches("^group_\\d+$")) {
                    return new Group(Long.parseLong(repr.substring(6)));
                } else if (repr.contains("app_")) {
                    // Expected form: app_<id>_<type>
                    String[] item = repr.split("_");
                    // For example, "app_9_web" splits into ["app","9","web"], giving appId 9 and
                    // type "web". A string with fewer than three parts is logged and yields null.
                    if (item.length < 3) {
                        Log.e(SPCoreModuleLoader.class.getSimpleName(),
                            Trace.once()
                                .method("IDFactory.Extension")
                                .msg("AppSession")
                                .info("error", "[Format error]: format should be app/xxx"));
                        return null;
                    }
                    long  appId = Long.parseLong(item[1]);
                    String appType = item[2];
                    return new AppSession(appType, appId);
                }
                return null;
            }

            @Override
            public String makeString(Identifiable id) {
                // This is the inverse of makeId: User(42) becomes "user_42", and an AppSession
                // writes its id before its type, matching item[1] and item[2] above. Locale.US
                // keeps the digits ASCII whatever the device locale is.
                if (id instanceof User) {
                    return String.format(Locale.US, "%s_%d", "user", id.getId());
                } else if (id instanceof Group) {
                    return String.format(Locale.US, "%s_%d", "group", id.getId());
                } else if(id instanceof AppSession) {
                    return String.format(Locale.US, "%s_%d_%s", "app", id.getId(), ((AppSession) id).getType());
                }
                return null;
            }
        });
    }

    /**
     * Reads HMRContext.appId, so the table shows whatever value it holds when initModule runs.
     */
    private static void showInitMessage() {
        AsciiTable.log(40, "Welcome to Hummer", new String[][]{
            { "version", HMR.getVersion() },
            { "appId",   String.valueOf(HMRContext.appId) },
        });
    }

    /**
     * A new map with new instances is built on each call. PrefStorage is taken from
     * PrefStorage.storage() rather than constructed.
     */
    @Override
    public Map<Class, ServiceProvider.Service> getServices() {
        return new HashMap<Class, ServiceProvider.Service>() {{
            put(BlacklistService.class, new BlacklistServiceImpl());
            put(PrefStorage.class, PrefStorage.storage());
            put(UserService.class, new UserServiceImpl());
            put(MQService.class, new MQServiceImpl());
            put(ChatService.class, new ChatServiceImpl());
            put(LoggerService.class, new LoggerService());
            put(UploadService.class, new UploadServiceImp());
            put(RoamingService.class, new RoamingServiceImpl());
        }};
    }

    @Override
    public void initModule() {
        showInitMessage();
    }

    //////////////////////////////////////////////////////////////

    static class LoggerService implements ServiceProvider.Service {

        @Override
        public void closeService() {
            // Both logout callbacks are empty, so closeService neither waits for nor reports the
            // result.
            Logger.logout(new IChannelMode.LogoutCallback() {
                @Override
                public void failed(int resType, int resCode, String desc) {
                }

                @Override
                public void success(String msg) {
                }
            });
        }

        @Override
        public Class[] inherentDynamicDependencies() {
            return new Class[] {
                Channel.class
            };
        }

        @Override
        public void initService() {
            // The content codecs, identity extensions and chat extensions are registered here and
            // not in initModule, so they exist only after this service has initialised.
            registerChatContentCodecs();
            registerIdExtensions();
            registerChatServiceExtensions();
            // Adds one private and one shared source to the MQService obtained from HMR.
            MQService mqService = HMR.getService(MQService.class);
            mqService.addSource(new Source(
                    new Source.Private(null, null, 300000L)
            ));
            mqService.addSource(new Source(
                    new Source.Shared(1L, null)
            ));
        }

        @Override
        public void openService(@NonNull RichCompletion completion) {
            // Logs in with the current user's id and ScopeAll. Success is reported to the
            // completion at once, without waiting for the login result, whose callbacks are empty.
            Logger.login(new Delegate(), HMR.getMe().getId(), new ScopeAll(), new IChannelMode.LoginCallback() {
                @Override
                public void failed(int resType, int resCode, String desc) {
                }

                @Override
                public void success(String msg) {
                }
            });

            CompletionUtils.dispatchSuccess(completion);
        }

        @Override
        public Class[] plantingDynamicDependencies() {
            return null;
        }

        @Override
        public Class[] staticDependencies() {
            return null;
        }
    }
}
