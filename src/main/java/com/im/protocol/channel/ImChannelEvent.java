package com.im.protocol.channel;

import com.im.base.NumberUtils;
import com.im.protobase.ProtoEvent;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Events of the channel module (100). The event families name their type field differently
 * (evtCode, evtType, eventType, commandId); getEventType returns whichever one the class set.
 */
public class ImChannelEvent {

    public static final int CHANNEL_MODULE_TYPE = 100;

    public ImChannelEvent() {
    }

    public static class ImEvtChannelBase extends ProtoEvent {
        protected int evtCode = -1;
        protected int evtType = -1;
        protected int eventType = -1;
        protected int commandId = -1;

        public ImEvtChannelBase() {
        }

        @Override
        public int getEventType() {
            if (evtCode != -1) {
                return evtCode;
            }
            if (evtType != -1) {
                return evtType;
            }
            if (eventType != -1) {
                return eventType;
            }
            return commandId;
        }

        @Override
        public int getModuleType() {
            return CHANNEL_MODULE_TYPE;
        }

        /** Decodes the body: the classes that override unmarshall(byte[]) read their fields there. */
        public void decodeBody(byte[] bytes) {
            unmarshall(bytes);
        }
    }

    /** A text from a user of the channel (type 0). */
    public static class ImEvtChatText extends ImEvtChannelBase {
        public long uid;
        public String text;

        public ImEvtChatText() {
            evtCode = 0;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            uid = NumberUtils.uint32ToLong(popInt());
            text = popString16("utf-8");
        }
    }

    /** The texts a user sent while one was offline (type 1). */
    public static class ImEvtOfflineMsg extends ImEvtChannelBase {
        public long uid;
        public Collection<String> messages = new ArrayList<String>();

        public ImEvtOfflineMsg() {
            evtCode = 1;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            uid = NumberUtils.uint32ToLong(popInt());
            messages = popCollection(ArrayList.class, String.class);
        }
    }
}
