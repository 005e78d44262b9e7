package com.im.base;

import com.duowan.mobile.utils.IMLog;

/**
 * 数值工具类。
 *
 */
public class NumberUtils {
	
	/**
	 * 比较两个 uint32_t 的大小，需要先将 int (Java 中的 signed int) 转换成 long.
	 * @param uint32_1 前一个 uint32_t(int)。
	 * @param uint32_2 后一个 uint32_t(int)。
	 * @return 1，当前一个数较大；0，两数相等；-1，后一个数较大；-2，异常。
	 */
	public static int uint32Compare(final int uint32_1, final int uint32_2){
		// Compares as unsigned: -1 becomes 4294967295, so uint32Compare(-1, 1) returns 1.
		long long1 = NumberUtils.uint32ToLong(uint32_1);
		long long2 = NumberUtils.uint32ToLong(uint32_2);
		if(long1 == long2){
			return 0;
		}
		else if(long1 > long2){
			return 1;
		}
		else if(long2 > long1){
			return -1;
		}
		else{
			IMLog.warnMsg("ImModule","uint32Compare");
			return -2;
		}
	}
	
	/**
	 * 获取数值类的最大 uint32_t 值
	 * @return 数值类的最大 uint32_t 值
	 */
	public static long maxUint32Value(){
		// -1 has all 32 bits set, giving 4294967295.
		return uint32ToLong(-1);
	}
	
	/**
	 * 将 long 类型转化为 vlong 类型的 int, 并以 int 类型返回转化结果。
	 * @param longValue 要转化为 uint32_t 的 long 类型值。
	 * @return longValue 转化后的 vlong 类型的 int。
	 */
	public static int longToUint32Int(final long longValue){
		if( longValue > maxUint32Value() || longValue < 0){
			return -1;
		}
		// Keeps the low 32 bits, e.g. 3000000000 becomes -1294967296.
		return NumberUtils.longLowToInt(longValue);
	}
	
	/**
	 * 将指定的 short 的指定位设置为 1.
	 * (C/C++ 等语言中，将指定 short 的指定位设置为 1，可以用左移的方法)
	 * @param sValue 指定的 short 值。
	 * @param uIndex 要设置的索引值，取值范围[0, 15]，其它非正常值，直接返回原 sValue 值。
	 * @return 对指定值设置后的 short。
	 */
    public static short setBitShort(short sValue, int uIndex){
    	if(uIndex < 0 || uIndex > 15){
    		IMLog.warn("ImModule","invalid index = %d",uIndex);
    		return sValue;
    	}
    		
    	// The compound assignment narrows back to short, so index 15 sets the sign bit:
    	// setBitShort(0, 15) is -32768.
    	sValue |= (1 << uIndex);
    	return sValue;
    }
	
	/**
	 * 将指定的 int 的指定位设置为 1.
	 * (C/C++ 等语言中，将指定 int 的指定位设置为 1，可以用左移的方法)
	 * @param iValue 指定的 int 值。
	 * @param uIndex 要设置的索引值，取值范围[0, 31]，其它非正常值，直接返回原 iValue 值。
	 * @return 对指定值设置后的 int。
	 */
    public static int setBitInt(int iValue, int uIndex){
    	if(uIndex < 0 || uIndex > 31){
    		IMLog.warn("ImModule","invalid index = %d",uIndex);
    		return iValue;
    	}
    		
    	iValue |= (1 << uIndex);
    	return iValue;
    }
    
	/**
	 * 将指定的 long 的指定位设置为 1.
	 * (C/C++ 等语言中，将指定 long 的指定位设置为 1，可以用左移的方法)
	 * @param lValue 指定的 long 值。
	 * @param uIndex 要设置的索引值，取值范围[0, 63]，其它非正常值，直接返回原 lValue 值。
	 * @return 对指定值设置后的 long。
	 */
    public static long setBitLong(long lValue, int uIndex){
    	if(uIndex < 0 || uIndex > 63){
    		IMLog.warn("ImModule","invalid index = %d",uIndex);
    		return lValue;
    	}
    		
    	// 1L matters here; an int shift count would wrap modulo 32 and set the wrong bit.
    	lValue |= (1L << uIndex);
    	return lValue;
    }
    
    /**
     * long 转成 8 byte 数组（高位在前）。
     */
    public static byte[] longToBytes(long n) {  
        byte[] b = new byte[8];  
        // Big-endian: 0x0102 ends as b[6]=0x01, b[7]=0x02. Each cast keeps only the low 8 bits, so
        // sign extension from >>= never leaks in.
        b[7] = (byte) (n);  
        n >>= 8;  
        b[6] = (byte) (n);  
        n >>= 8;  
        b[5] = (byte) (n);  
        n >>= 8;  
        b[4] = (byte) (n);  
        n >>= 8;  
        b[3] = (byte) (n);  
        n >>= 8;  
        b[2] = (byte) (n);  
        n >>= 8;  
        b[1] = (byte) (n);  
        n >>= 8;  
        b[0] = (byte) (n);  
        return b;  
    } 
    
    /**
     * 取 4 byte 数据存储的 int 数值。
     */
    public static int bytesToInt(byte[] value){
        // Reads only the first 4 bytes, big-endian; & 0xff stops negative bytes from
        // sign-extending. {0,0,1,2} gives 258.
        int  i0    = (value[0] & 0xff) << 24;
        int  i1    = (value[1] & 0xff) << 16;
        int  i2    = (value[2] & 0xff) << 8;
        int  i3    = (value[3] & 0xff);
        int  addr    = i0 | i1 | i2 | i3;
        return  addr;
    }
    
    /**
     * 将 Uint32 用 Int32 表示，转为 Long。
     */
    public static long toUnsignedLong(int uint32Int){  
    	// Example: -1 gives 4294967294 after the shift pair, then 4294967295 after adding 1. -1 %
    	// 2 is -1, which still counts as odd.
    	long s = (long) (uint32Int >>> 1) << 1;  
        if(uint32Int % 2 != 0) {
        	s = s + 1L;
        }
        return s;  
    }
    
    /**
     * uint32 转成 long。
     */
    public static long uint32ToLong(final int uint32Int){
        return ((long)(uint32Int) & 0xffffffffL);
    }
    
    /**
     * 取 int 的低位构成的 Byte 型。
     */
    public static byte lowBitsToByte(final int intValue){     
         // The byte cast keeps only the low 8 bits, e.g. 0x1234 gives 0x34.
         return (byte)(intValue &0x0000ffff);     
    }
    
    /**
     * 取 long 的后 4 byte，以 int 型返回。
     */
    public static int longLowToInt(final long longValue){     
         return (int)(longValue &0xffffffffL);     
    }

    /**
     * 取 long 的前 4 byte，以 int 型返回。
     */
    public static int longHighToInt(final long longValue){     
        // Example: 0x0000000500000007L gives 5 here and 7 from longLowToInt.
        return (int)((longValue &0xffffffff00000000L) >> 32);     
    }
}
