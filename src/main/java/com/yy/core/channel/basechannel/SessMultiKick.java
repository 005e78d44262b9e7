/*
 * Multi-kick notice whose content is carried only as raw payload bytes.
 */
package com.yy.core.channel.basechannel;

public class SessMultiKick extends MessageBase {
    public byte[] payload;
}
