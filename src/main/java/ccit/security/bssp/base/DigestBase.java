package ccit.security.bssp.base;

import ccit.security.bssp.ex.CrypException;

import java.security.MessageDigest;

public class DigestBase

{
	//++++++++++++++++++++++++++++++++++++++
	/**计算摘要
	 * @param src 字节数组 
	 * @param algorithm 摘要算法 
	 * @return 摘要值 字节数组
	 * @throws CrypException 失败抛出异常 
	 ++++++++++++++++++++++++++++++++++++++*/
	public static byte[] digest(byte[] src,int algorithm)throws CrypException{

		String algorithmStr;
		byte[] digestData;
		if(algorithm==1025)
			algorithmStr="MD2";
		else if(algorithm==1026)
			algorithmStr="MD5";
		else if(algorithm==1027)
			algorithmStr="SHA-1";
		else if(algorithm==1028)
			algorithmStr="SHA-256";
		else if(algorithm==1029)
			algorithmStr="SHA-384";
		else if(algorithm==1030)
			algorithmStr="SHA-512";
		else throw new CrypException(-2147483643,"Algorithm unsupported!");
		digestData=digestGeneral(algorithmStr,src);

		return digestData;
	}


	//+++++++++++++++++++++++++++++++++++++++++++
	// REMARK: 计算字节数组SHA1摘要
	//-------------------------------------------
	/**
	 * @param src 字节数组
	 * @return 字节数组指定算法摘要
	 * @throws CrypException
	 */
	public static byte[] digestWithSHA1(byte[] src) throws CrypException {

		return digestGeneral("SHA-1",src);
	}



	//+++++++++++++++++++++++++++++++++++++++
	// REMARK: 计算字符串SHA1摘要
	//----------------------------------------
	/**
	 * @param src 字符串
	 * @return 计算字符串SHA1摘要
	 * @throws CrypException
	 */
	public static byte[] digestWithSHA1(String src) throws CrypException{

		return digestGeneral("SHA-1",src.getBytes());
	}


	//+++++++++++++++++++++++++++++++++++++++++++
	// REMARK: 计算字节数组MD2摘要
	//-------------------------------------------
	/**
	 * @param src 字节数组
	 * @return 字节数组指定算法摘要
	 * @throws CrypException
	 */
	public static byte[] digestWithMD2(byte[] src) throws CrypException {

		return digestGeneral("MD2",src);
	}



	//+++++++++++++++++++++++++++++++++++++++
	// REMARK: 计算字符串MD2摘要
	//----------------------------------------
	/**
	 * @param src 字符串
	 * @return 计算字符串MD2摘要
	 * @throws CrypException
	 */
	public static byte[] digestWithMD2(String src) throws CrypException{

		return digestGeneral("MD2",src.getBytes());
	}

	//+++++++++++++++++++++++++++++++++++++++++++
	// REMARK: 计算字节数组MD5摘要
	//-------------------------------------------
	/**
	 * @param src 字节数组
	 * @return 字节数组指定算法摘要
	 * @throws CrypException
	 */
	public static byte[] digestWithMD5(byte[] src) throws CrypException {

		return digestGeneral("MD5",src);
	}



	//+++++++++++++++++++++++++++++++++++++++
	// REMARK: 计算字符串MD5摘要
	//----------------------------------------
	/**
	 * @param src 字符串
	 * @return 计算字符串MD5摘要
	 * @throws CrypException
	 */
	public static byte[] digestWithMD5(String src) throws CrypException{

		return digestGeneral("MD5",src.getBytes());
	}

	
	//+++++++++++++++++++++++++++++++++
	// 在java api中实际运行的摘要算法
	//---------------------------------
	private static byte[] digestGeneral(String algorithm,byte[] src) throws CrypException{

		byte[] result;
		try{
		MessageDigest md = MessageDigest.getInstance(algorithm);
		result=md.digest(src);
		}catch(Exception e){
			throw new  CrypException(-2147450877,"Digest failed! "+e.getMessage());
		}
		return result;
	}

}
