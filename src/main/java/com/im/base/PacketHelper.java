/*
 * Splits collections and maps into chunks of at most a given size, 100 by default, so large
 * payloads can be sent as several packets. Each splitter returns null for null input and a list
 * holding one empty chunk for empty input. Otherwise it returns the full chunks, then one shorter
 * chunk for any remainder. subpackageUids also converts each Long uid to an int, and map chunks
 * are TreeMaps, so map keys must be mutually comparable.
 */
package com.im.base;

import com.duowan.mobile.utils.IMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * 协议包拆包工具类。
 *
 */
public class PacketHelper {
	
	/**
	 * 协议包分组时每组的默认元素个数。
	 */
	final static int DEFAULT_ELEM_NUM_PER_PKG = 100;
	
	
	/**
	 * 将集合数组(data)按每组 elemNumPerPacket 个元素拆成多个集合
	 */
	private static <T> ArrayList<ArrayList<T>> splitCollection(Collection<T> data, int elemNumPerPacket) {
    	//参数异常
    	if(data == null){
    		IMLog.info("ImModule","subpackageCollection data=null, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>=null", elemNumPerPacket);
    		return null;
    	}

		ArrayList<ArrayList<T>> retArray = new ArrayList<ArrayList<T>>();
		ArrayList<T> tempArray = new ArrayList<T>();

		// Empty input still gives one chunk, so a caller that sends one packet per chunk sends one
		// empty packet.
		if (data.isEmpty()) {
			retArray.add(tempArray);
			IMLog.info("ImModule","subpackageCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, retArray.size());
			return retArray;
		}

		int countTemp = 0;
		for (T item : data) {
			tempArray.add(item);
			countTemp++;

			// Example: 250 items give chunks of 100, 100 and 50. If elemNumPerPacket is zero or
			// negative, a chunk closes after every item, because countTemp is at least 1 at this
			// point.
			if (countTemp >= elemNumPerPacket) {
				retArray.add(tempArray);
				tempArray = new ArrayList<T>();
				countTemp = 0;
			}
		}

		//将不够一包的那部分加入到数组中。
		if (!tempArray.isEmpty()) {
			retArray.add(tempArray);
		}

		IMLog.info("ImModule","subpackageCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, retArray.size());
		return retArray;
	}
	
	/**
	 * 将集合数组(data)按每组 DEFAULT_ELEM_NUM_PER_PKG 个元素拆成多个集合
	 */
	public static <T> ArrayList<ArrayList<T>> subpackageCollection(Collection<T> data) {
		// Same chunking as splitCollection, with the size fixed at DEFAULT_ELEM_NUM_PER_PKG.
		return splitCollection(data, DEFAULT_ELEM_NUM_PER_PKG);
    }
	
	/**
	 * 将 Uid 集合数组(data)按每组 DEFAULT_ELEM_NUM_PER_PKG 个元素拆成多个集合.
	 * 与 subpackageCollection() 不同在于调用了Uid转换方法。
	 */
	public static ArrayList<ArrayList<Integer>> subpackageUids(Collection<Long> data) {
		int elemNumPerPacket = DEFAULT_ELEM_NUM_PER_PKG;
    	//参数异常
    	if(data == null){
    		IMLog.info("ImModule","subpackageUidCollection data=null, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>=null", elemNumPerPacket);
    		return null;
    	}

		ArrayList<ArrayList<Integer>> retArray = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> tempArray = new ArrayList<Integer>();

		if (data.isEmpty()) {
			retArray.add(tempArray);
			IMLog.info("ImModule","subpackageUidCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, retArray.size());
			return retArray;
		}

		int countTemp = 0;
		for (Long item : data) {
			// longToUint32Int turns values below 0 or above 4294967295 into -1. Values above
			// 2147483647 are stored as negative ints that keep the same low 32 bits. A null
			// element throws when it is unboxed.
			int itemInt = NumberUtils.longToUint32Int(item);
			tempArray.add(itemInt);
			countTemp++;

			if (countTemp >= elemNumPerPacket) {
				retArray.add(tempArray);
				tempArray = new ArrayList<Integer>();
				countTemp = 0;
			}
		}

		//将不够一包的那部分加入到数组中。
		if (!tempArray.isEmpty()) {
			retArray.add(tempArray);
		}

		IMLog.info("ImModule","subpackageUidCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, retArray.size());
		return retArray;
    }
	
	/**
	 * 将 Map 数组(data)按每组 elemNumPerPacket 个元素拆成多个集合.
	 */
	public static <K, V> ArrayList<TreeMap<K, V>> splitMap(Map<K, V> data, int elemNumPerPacket) {
    	//参数异常
    	if(data == null){
    		IMLog.info("ImModule","subpackageMap data=null, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=null", elemNumPerPacket);
    		return null;
    	}

		ArrayList<TreeMap<K, V>> retArray = new ArrayList<TreeMap<K, V>>();
		TreeMap<K, V> tempArray = new TreeMap<K, V>();

		if (data.isEmpty()) {
			retArray.add(tempArray);
			IMLog.info("ImModule","subpackageMap data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, retArray.size());
			return retArray;
		}

		int countTemp = 0;
		for (Map.Entry<K, V> entry : data.entrySet()) {
			// A TreeMap sorts each chunk by natural key order and throws ClassCastException for
			// keys that are not comparable. countTemp counts puts, so two keys that compare as
			// equal would merge and leave a chunk smaller than its count.
			tempArray.put(entry.getKey(), entry.getValue());
			countTemp++;

			if (countTemp >= elemNumPerPacket) {
				retArray.add(tempArray);
				tempArray = new TreeMap<K, V>();
				countTemp = 0;
			}
		}

		//将不够一包的那部分加入到数组中。
		if (!tempArray.isEmpty()) {
			retArray.add(tempArray);
		}

		IMLog.info("ImModule","subpackageMap data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, retArray.size());
		return retArray;
    }
    
	/**
	 * 将 Map 数组(data)按每组 DEFAULT_ELEM_NUM_PER_PKG 个元素拆成多个集合.
	 */
	public static <K, V> ArrayList<TreeMap<K, V>> subpackageMap(Map<K, V> data) {
		return splitMap(data, DEFAULT_ELEM_NUM_PER_PKG);
    }
}
