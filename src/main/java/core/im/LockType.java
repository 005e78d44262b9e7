/*
 * Codes selecting which unlock threshold isLocked and getUnlockThreshold compare against.
 */
package core.im;

public @interface LockType{
    /**
     * 锁定类型：聊天
     */
    int LOCK_TYPE_CHAT = 10;
    /**
     * 锁定类型：图片
     */
    int LOCK_TYPE_IMG = 100;
    /**
     * 锁定类型：cp
     */
    int LOCK_TYPE_CP = 5200;
}
