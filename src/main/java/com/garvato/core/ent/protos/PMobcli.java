/*
 * Defines the mobcli packet: a head carrying a service id, a command id and a map of string fields
 * keyed by 16-bit numbers, followed by an opaque body. MobPacket marshals head then body into one
 * buffer and unmarshals them back in that order. MobHead offers typed setters and getters, all of
 * which store their values as strings under KeyEnum keys. Numeric getters parse those strings and
 * fall back to 0 or an enum default when the field is missing or malformed.
 */
package com.garvato.core.ent.protos;

import android.annotation.SuppressLint;

import com.yy.common.util.AppEnv;
import com.yy.mobile.guid.GuidManager;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.yyprotocol.core.IProtoPacket;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.PackDecoder;
import com.yy.mobile.yyprotocol.core.PackEncoder;
import com.yy.mobile.yyprotocol.core.PacketMessage;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PMobcli {
    public static final int MAX_PAYLOAD_LENGTH = 20000;
    /**
     * Stored under Tag_ContentType_key by setContentTypeProtobuf and read back by getContentType.
     */
    public static final String CONTENT_TYPE_PROTOBUF = "protobuf";

    /**
     * Wire layout is the head followed by the body bytes. marshall and unmarshall must keep
     * this same order.
     */
    public static class MobPacket implements IProtoPacket {
        public MobHead head = new MobHead();
        /**
         * Starts as an empty array, so a fresh packet has a body to marshal without any setup.
         */
        public byte[] body = new byte[0];

        @Override
        public void marshall(PacketMessage outs) {
            PackEncoder os = new PackEncoder();
            head.marshall(os);
            os.push(body);
            outs.setData(os.toBytes());
        }

        @Override
        public void unmarshall(PacketMessage ins) {
            PackDecoder is = new PackDecoder(ins.getData());
            head.unmarshall(is);
            body = is.popBytes();
        }
    }


    /**
     * Mobcli head
     *
     */
    @SuppressLint("UseSparseArrays")
    public static class MobHead implements Marshallable {
        /**
         * Appended by setAppData(false); isNotTemp looks for it at the end of AppData.
         */
        public static final String TEMP_SUFFIX = "-T";

        public Uint16 serviceId = new Uint16(0);
        public Uint16 commandId = new Uint16(0);
        /**
         * Lookups build a fresh Uint16 for each key, so getField finds entries only if Uint16
         * compares by value in equals and hashCode.
         */
        public Map<Uint16, String> fields = new HashMap<Uint16, String>();

        public void marshall(PackEncoder os) {
            // Order on the wire is serviceId, commandId, then the field map; unmarshall reads in
            // exactly this order.
            os.push(serviceId).push(commandId);
            MarshalContainer.marshalUint16StringMap(os, fields);
        }

        public void unmarshall(PackDecoder os) {
            this.serviceId = os.popUint16();
            this.commandId = os.popUint16();
            // Decodes into the existing fields map instead of replacing it.
            UnmarshalContainer.unmarshalUint16StringMap(os, fields);
        }

        public void setSubcid(long cid) {
            this.putField(KeyEnum.Subcid_Key.getValue(), String.valueOf(cid));
        }

        /**
         * A missing or non-numeric value makes Long.valueOf throw, which is caught, so the result
         * is 0. For example, "42" gives 42 and "abc" gives 0.
         */
        public long getSubcid() {
            String n = this.getField(KeyEnum.Subcid_Key.getValue());
            long ret = 0;
            try {
                ret = Long.valueOf(n);
            } catch (Exception e) {
            }
            return ret;
        }

        public void setPlatformAndroid() {
            putIntField(KeyEnum.Platform_Key.getValue(),
                    PlatformEnum.Android_Platform.getValue());
        }

        public void setDeviceId() {
            putField(KeyEnum.Deviceid_Key.getValue(),
                    GuidManager.getInstance().getGuid());
        }

        public void setPlatformIPhone() {
            putIntField(KeyEnum.Platform_Key.getValue(),
                    PlatformEnum.IPhone_Platform.getValue());
        }

        public void setPlatformWPhone() {
            putIntField(KeyEnum.Platform_Key.getValue(),
                    PlatformEnum.WPhone_Platform.getValue());
        }

        /**
         * A missing or unparseable value becomes 0, which is Invalid_Platform; for example, "2"
         * gives IPhone_Platform.
         */
        public PlatformEnum getPlatform() {
            String n = this.getField(KeyEnum.Platform_Key.getValue());
            int platform = 0;
            try {
                platform = Integer.valueOf(n);
            } catch (Exception e) {

            }
            return PlatformEnum.getPlatformEnum(platform);
        }

        public String getDeviceId() {
            return this.getField(KeyEnum.Deviceid_Key.getValue());
        }

        public void setContentTypeProtobuf() {
            this.putField(KeyEnum.Tag_ContentType_key.getValue(), CONTENT_TYPE_PROTOBUF);
        }

        public String getContentType() {
            return this.getField(KeyEnum.Tag_ContentType_key.getValue());
        }

        public void setTestEnvIpPort(String ip, int port) {
            // ip and port are joined by a colon, so port 8080 ends the stored value with ":8080".
            this.putField(KeyEnum.TestEnv_ToIpPort_Key.getValue(), ip + ":"
                    + port);
        }

        public void setTestEnvNameGroup(String name, int groupNo) {
            // Same colon-joined layout, with the name followed by the group number.
            this.putField(KeyEnum.TestEnv_ToNameGroup_Key.getValue(), name + ":"
                    + groupNo);
        }

        public void putField(int key, String value) {
            this.fields.put(new Uint16(key), value);
        }

        public void putIntField(int key, int value) {
            this.putField(key, String.valueOf(value));
        }

        public String getField(int key) {
            return this.fields.get(new Uint16(key));
        }

        /**
         * Writes a random UUID string with no temp suffix, replacing any earlier AppData, so
         * isNotTemp then returns true.
         */
        public void setAppDataRandom() {
            String cid = UUID.randomUUID().toString();
            this.putField(KeyEnum.AppData_Key.getValue(), String.valueOf(cid));
        }

        /**
         * With canStore false the UUID gets "-T" appended, and isNotTemp then reports false.
         */
        public void setAppData(boolean canStore) {
            StringBuilder sb = new StringBuilder(UUID.randomUUID().toString());
            if (!canStore) {
                sb.append(TEMP_SUFFIX);
            }
            this.putField(KeyEnum.AppData_Key.getValue(), sb.toString());
        }

        public boolean isNotTemp() {
            // Requires AppData to be set first: getAppData returns null for a missing field, and
            // calling endsWith on null throws NullPointerException.
            return !getAppData().endsWith(TEMP_SUFFIX);
        }

        public String getAppData() {
            return this.getField(KeyEnum.AppData_Key.getValue());
        }

        /**
         * UUID values from setAppData are not numeric and so return 0. A missing field also
         * returns 0, because Long.parseLong rejects null with NumberFormatException.
         */
        public long getAppDataAsLong() {
            try {
                String appData = this.getField(KeyEnum.AppData_Key.getValue());
                return Long.parseLong(appData);
            } catch (NumberFormatException e) {
                return 0;
            }

        }

        public void setVersion() {
            String version = VersionUtil.getLocalVersion(
                    AppEnv.getInstance().getContext())
                    .getVersionName();
            this.putField(KeyEnum.Version_Key.getValue(), version);
        }

        public String getVersion() {
            return this.getField(KeyEnum.Version_Key.getValue());
        }

        public void setHdid() {
            // When no statistic core is registered, the Hdid field is left unset and getHdid
            // returns null.
            IHiidoStatisticCore hiidoCore = ICoreManagerBase.getCore(IHiidoStatisticCore.class);
            if (hiidoCore != null) {
                putField(KeyEnum.Hdid_Key.getValue(), hiidoCore.getSessionId());
            }
        }

        public String getHdid() {
            return this.getField(KeyEnum.Hdid_Key.getValue());
        }

        public void setAppId() {
            this.putField(KeyEnum.AppID_Key.getValue(), HostStore.INSTANCE.getState().getAppId());
        }

        public String getAppId() {
            return this.getField(KeyEnum.AppID_Key.getValue());
        }

        /**
         * mobcli.head mobcli.constant.PlatformEnum
         *
         */
        public enum PlatformEnum {
            /**
             * Wire values are the ordinals, from Invalid_Platform 0 through WPhone_Platform 3, so
             * reordering or inserting constants changes what is sent.
             */
            Invalid_Platform, Android_Platform, IPhone_Platform, WPhone_Platform;

            public int getValue() {
                return ordinal();
            }

            public static PlatformEnum getPlatformEnum(int ordinal) {
                // Out-of-range input is clamped rather than rejected: -1 maps to Invalid_Platform
                // and 9 maps to WPhone_Platform.
                if (ordinal < 0) {
                    ordinal = 0;
                } else if (ordinal >= values().length) {
                    ordinal = values().length - 1;
                }
                return values()[ordinal];
            }
        }

        /**
         * mobcli.head enum
         *
         */
        public enum KeyEnum {
            /**
             * Each key carries an explicit wire number, so unlike PlatformEnum the constants can
             * be reordered without changing encoded heads. The numbers are not contiguous.
             */
            Invalid_Key(0),
            /* mobcli.head */
            Subcid_Key(1),
            Platform_Key(2),
            Deviceid_Key(3),
            LoginType_Key(4),
            AppData_Key(5),
            Version_Key(6),
            Tag_MobileActName_key(7),
            Tag_MobileAct_id(8),
            Tag_MobileJsonp_key(9),

            Tag_ContentType_key(10),

            // TestEnv
            TestEnv_ToIpPort_Key(60001),
            TestEnv_ToNameGroup_Key(60003),

            Hdid_Key(65011),
            AppID_Key(65012);

            private int value = 0;

            private KeyEnum(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

    }
}
