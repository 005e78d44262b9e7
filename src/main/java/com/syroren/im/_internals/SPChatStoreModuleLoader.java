/*
 * Registers JSON codecs that turn stored chat message rows and conversation "latest message"
 * strings into Message objects and back, and supplies the chat store and upgrade services. Both
 * codec kinds read and write the same keys (uuid, ts, sender, receiver, state, contentType,
 * content), converting identities through IDFactory and states through StateFactory. The codecs
 * exist only once initModule has run, after which BeanMessage and BeanConversation can find them
 * by data type.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.shared.CodecManager;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.states.StateFactory;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.service.ChatStoreService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SPChatStoreModuleLoader implements ServiceProvider.ModuleLoader {

    /**
     * Each call returns a new anonymous codec that captures $dataType. As a result, the codecs for
     * "hmr_text_message" and "chat_message" differ only in how decode chooses the content type and
     * key.
     */
    private static CodecManager.Codec<String, BeanMessage.DBMessageData, Message> generateCodec(final String $dataType) {
        return new CodecManager.Codec<String, BeanMessage.DBMessageData, Message>() {
            // code.content holds the whole JSON document. A malformed string or a missing key
            // makes a getter throw JSONException, which reaches the caller instead of a partly
            // filled Message.
            @Override
            public Message decode(BeanMessage.DBMessageData code) throws JSONException {
                final JSONObject json = new JSONObject(code.content);
                final Message instance = new Message();

                instance.setUuid(json.getString("uuid"));
                instance.setTimestamp(json.getLong("ts"));
                // Identities are stored as strings such as "user_42". They are turned back into
                // objects by whatever IDFactory extensions are registered at decode time.
                instance.setSender(IDFactory.makeId(json.getString("sender")));
                instance.setReceiver(IDFactory.makeId(json.getString("receiver")));
                instance.setState(StateFactory.makeState(json.getString("state")));
                int type;
                String field;

                // Legacy text messages store their body under "text" with an implicit content type of 0
                if ("hmr_text_message".equals(getDataType())) {
                    type = 0;
                    field = "text";
                } else {
                    // For example, a "chat_message" row with {"contentType":1,"content":"hi"}
                    // yields type 1 and reads the "content" key.
                    type = json.getInt("contentType");
                    field = "content";
                }
                instance.setContent(Content.makeContent(
                        type, json.getString(field)));

                return instance;
            }

            // Encode always writes the "contentType"/"content" layout, whatever $dataType is,
            // using the same key names that decode reads for non-legacy types.
            @Override
            public BeanMessage.DBMessageData encode(Message o) throws JSONException {
                final JSONObject json = new JSONObject();
                json.put("uuid", o.getUuid());
                json.put("ts", o.getTimestamp());
                json.put("sender", IDFactory.makeString(o.getSender()));
                json.put("receiver", IDFactory.makeString(o.getReceiver()));
                json.put("state", StateFactory.makeString(o.getState()));
                json.put("contentType", Content.getDataType(o.getContent()));
                json.put("content", Content.makeString(o.getContent()));
                // The row key is the message uuid, which is also stored inside the JSON body.
                return new BeanMessage.DBMessageData(o.getUuid(), json.toString());
            }

            @Override
            public String getDataType() {
                return $dataType;
            }

            @Override
            public Class<? extends Message> getModelClass() {
                return Message.class;
            }
        };
    }

    /**
     * Uses the same JSON layout as the row codec, but the stored form is the bare JSON string and
     * the data type is fixed.
     */
    private static CodecManager.Codec<String, String, Message> generateLatestMessageCodec() {
        return new CodecManager.Codec<String, String, Message>() {
            @Override
            public Message decode(String code) throws JSONException {
                final JSONObject json = new JSONObject(code);
                final Message instance = new Message();

                instance.setUuid(json.getString("uuid"));
                instance.setTimestamp(json.getLong("ts"));
                instance.setSender(IDFactory.makeId(json.getString("sender")));
                instance.setReceiver(IDFactory.makeId(json.getString("receiver")));
                instance.setState(StateFactory.makeState(json.getString("state")));
                int type;
                String field;

                if ("hmr_text_message".equals(getDataType())) {
                    type = 0;
                    field = "text";
                } else {
                    type = json.getInt("contentType");
                    field = "content";
                }
                instance.setContent(Content.makeContent(
                        type, json.getString(field)));

                return instance;
            }

            @Override
            public String encode(Message o) throws JSONException {
                final JSONObject json = new JSONObject();
                json.put("uuid", o.getUuid());
                json.put("ts", o.getTimestamp());
                json.put("sender", IDFactory.makeString(o.getSender()));
                json.put("receiver", IDFactory.makeString(o.getReceiver()));
                json.put("state", StateFactory.makeString(o.getState()));
                json.put("contentType", Content.getDataType(o.getContent()));
                json.put("content", Content.makeString(o.getContent()));
                return json.toString();
            }

            @Override
            public String getDataType() {
                return "chat_latest_message";
            }

            @Override
            public Class<? extends Message> getModelClass() {
                return Message.class;
            }
        };
    }

    /**
     * Two message codecs go to BeanMessage, one per data type. The latest-message codec goes to
     * BeanConversation.
     */
    private static void registerChatMessageCodecs() {
        BeanMessage.codecs.register(generateCodec("hmr_text_message"));
        BeanMessage.codecs.register(generateCodec("chat_message"));

        BeanConversation.codecs.register(generateLatestMessageCodec());
    }

    @Override
    public Map<Class, ServiceProvider.Service> getServices() {
        // Every call builds a new map with fresh service instances, each keyed by the class that
        // callers look it up by.
        return new HashMap<Class, ServiceProvider.Service>() {{
            put(ChatStoreService.class, new ChatStoreServiceImpl());
            put(ChatUpgradeService.class, new ChatUpgradeService());
        }};
    }

    /**
     * Only codecs are registered here; the services from getServices are not touched.
     */
    @Override
    public void initModule() {
        registerChatMessageCodecs();
    }
}
