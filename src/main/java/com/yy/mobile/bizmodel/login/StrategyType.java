/*
 * Strategy bit flags, each a distinct power of two, so FLAG_2 | FLAG_8 == 10.
 */
package com.yy.mobile.bizmodel.login;

/**
 * 策略标志位，可按位组合
 */
public interface StrategyType {
    //不启用任何策略
    int NONE = 0;

    int FLAG_1 = 1;
    int FLAG_2 = 1 << 1;
    int FLAG_4 = 1 << 2;
    int FLAG_8 = 1 << 3;

    int FLAG_16 = 1 << 4;
    int FLAG_32 = 1 << 5;
}
