/*
 * Exposes the descriptor of a message with Seconds and Nanos fields: the static initializer passes
 * an assigner to Descriptors.FileDescriptor.bwy, whose pm callback stores the root in
 * fileDescriptor, then takes the first message type through bwl() and builds the accessor table
 * from it.
 */
package com.google.protobuf;

public final class TimestampProto {
    private TimestampProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    static final Descriptors.Descriptor descriptor;
    static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        String[] strs = new String[]{""};

        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry pm(Descriptors.FileDescriptor root) {
                fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.bwy(strs, new Descriptors.FileDescriptor[0], assigner);
        // Relies on pm having stored the root during bwy; otherwise getDescriptor() returns null
        // at this point.
        descriptor = getDescriptor().bwl().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[]{"Seconds", "Nanos"});
    }
}
