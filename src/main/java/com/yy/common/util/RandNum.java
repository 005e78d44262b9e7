/*
 * Static helpers that produce random values: a timestamp with a random offset, a bounded int, and
 * a list of distinct ints. Each method creates its own Random instead of sharing one.
 */
package com.yy.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * // 随机0到7之间的随机数
 * System.out.println(RandNum.getRandomInt(8));
 * <p>
 * // 随机3个不同值
 * List<Integer> list = RandNum.getUniqueRandomNumbers(8, 3);
 * for (int i : list) {
 * System.out.println(i);
 * }
 */
public class RandNum {

    private static final AtomicInteger sequence = new AtomicInteger(1);

    /**
     * 当前时间戳加上一个 [0,10000) 范围内的随机数
     */
    public static long getTimeBasedRandom() {
        // The result lies in [now, now + 9999] milliseconds, so it is not unique across calls made
        // close together.
        return System.currentTimeMillis() + new Random().nextInt(10000);
    }


    /**
     * 获得指定范围内的随机int, 范围 [0,max) 包括下限，不包括上限
     *
     * @param max max
     */
    public static int getRandomInt(int max) {
        // max must be positive; Random.nextInt throws IllegalArgumentException for 0 or a negative
        // bound.
        return new Random().nextInt(max);
    }

    /**
     * 获取count个随机且不重复的数字,并返回一个List<Integer>
     *
     * @param max   范围内,比如范围是5,则返回值的范围是 0~4(不包括5)
     * @param count 需要随机产生的不重复的个数
     */
    public static List<Integer> getUniqueRandomNumbers(int max, int count) {
        List<Integer> resultList = new ArrayList<>();
        if (max <= 0 || count <= 0) {
            return resultList;
        }
        Random r = new Random();
        // When the range can't supply count distinct values, the whole range is returned in order.
        // For example, max 3 and count 5 gives [0, 1, 2], which is fewer than count and not
        // shuffled.
        if (max <= count) {
            for (int i = 0; i < max; i++) {
                resultList.add(i);
            }
        } else {
            // Draws repeat until count distinct values are collected. contains is a linear scan,
            // and rejections grow as count nears max. For max 8 and count 7, the last pick keeps
            // only 2 of 8 draws.
            while (resultList.size() < count) {
                int randomNum = r.nextInt(max);
                if (!resultList.contains(randomNum)) {
                    resultList.add(randomNum);
                }
            }
        }
        return resultList;
    }
}
