/*
 * Encrypts data with the IDEA block cipher implemented here (16-bit words, multiplication modulo
 * 65537, 52 subkeys over eight rounds), applied to independent 8-byte blocks, and builds RSA
 * digital envelopes with Bouncy Castle. Password calls derive a key with CreateKeyFromPassword,
 * the byte[] overloads hash that key with MD5 to 16 bytes, and CSP_DAEncrypt/CSP_DADecrypt split
 * the data into 4096-byte chunks tagged FIRST, MID, LAST or ONLY. Only a LAST or ONLY chunk is
 * padded (a 1 byte then zeros) to a multiple of 8, and decryption strips that padding again.
 * EnvelopProc seals data under a random 16-byte session key encrypted with an RSA public key and
 * opens it with the matching private key. Fields are static constants, so every call works only on
 * arrays passed in or built during that call.
 */
package ccit.security;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUnknownTag;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

/**
 * Holds no mutable state, so no call depends on an earlier one.
 */
public class Encrypt
{
	/**
	 * inv uses this as the starting dividend of its extended Euclidean algorithm; mul reaches the
	 * same modulus through 16-bit arithmetic instead.
	 */
	private static int maxim = 65537; // 模数 2^16+1
	/**
	 * Placed in word 1 of the LAST-chunk working buffer in enc_message_da.
	 */
	private static char ENC_MSG_LAST_ECB = 's';
	
	//IDEA模式	MODE
	private static int  FIRST = 1;
	/**
	 * Chunk positions passed as status; dec_message_da and enc_message_da switch on the literal
	 * values 1 to 4, so these numbers must stay in step with those cases.
	 */
	private static int  MID   = 2;
	private static int  LAST  = 3;
	private static int  ONLY  = 4;
	
	//IDEA模式 最大长度
	private static int MAX_TEXT_LEN = 2048;
	/**
	 * Chunk size in bytes for CSP_DAEncrypt/CSP_DADecrypt; it equals MAX_TEXT_LEN*2, the exact
	 * length a FIRST or MID chunk must have, and MAX_TEXT_LEN/4 = 512 blocks of 8 bytes cover it.
	 */
	private static int MAX_BLOCK_LEN = 4096;
	
	//数字封装功能的模式
	private static int OPEN = 1;  //数字解封装
	/**
	 * EnvelopProc's mode argument: SEAL builds an envelope, OPEN opens one, and any other value
	 * yields null.
	 */
	private static int SEAL = 0;//数字封装
	
	public Encrypt() 
	{
	}
	
	/**
	 * 业务密钥解密 
	 * @param password 业务密钥
	 * @param indata 密文
	 * @return 明文
	 */
	public byte[] decrypt(String password,byte[] indata)
	{
			// The derived key is not used as is: decrypt(byte[],byte[]) hashes it again with MD5,
			// which turns whatever length the derivation returns into the 16 bytes the cipher
			// needs.
			byte[] key  = CreateKeyFromPassword(password);
			return decrypt(key,indata);
	}
	protected byte[] decrypt(String password,String indata)
	{
	    // getBytes uses the platform default charset, so the same string can give different bytes
	    // under different defaults.
	    return decrypt(password,indata.getBytes());
	}
	
	/**
	 * 业务密钥加密 
	 * @param password 业务密钥
	 * @param indata 明文
	 * @return 密文
	 */
	public byte[] encrypt(String password,byte[] indata)
	{
			// Uses the same derivation as decrypt(String,byte[]), so one password gives the same
			// cipher key on both sides.
			byte[] key  = CreateKeyFromPassword(password);
			return encrypt(key,indata);
	}
	protected byte[] encrypt(String password,String indata)
	{
	    // Same default-charset conversion as the String decrypt overload.
	    return encrypt(password,indata.getBytes());
	}
		
	  /**
	   * Packs bytes pairwise big-endian into 16-bit chars, so {0x12, 0x34} becomes 0x1234; with an
	   * odd length the last byte is ignored because j rounds down.
	   */
	  private char[] idea_uchar_to_ushort(byte[] indata)
	  {
		  int i,k, j;
		  char     t1, t2;
		  char[]   outdata;
	
		  k = 0;
		  j = indata.length/2;
		  outdata = new char[j]; // inlen must be even
	
		  for (i = 0; i < j; i++)
		  {
		    // Shifting a negative byte keeps its sign bits, but the char cast keeps only the low
		    // 16 bits, so the high byte still comes out right.
		    t1 = (char)(indata[k]<<8);
		    // Casting a negative byte to char sign-extends it (0x80 becomes 0xFF80); the mask on
		    // the next line cuts it to 0x0080 so the sum does not disturb the high byte.
		    t2 = (char)indata[k+1];   	 
		    t2 &= 0xff;                   
		    outdata[i] = (char)(t1+t2);  
		    k += 2;
		  }
		  return outdata;
	}        
	
	/**
	 * 将ushort转换成uchar
	 * @param indata 短整型
	 * @return 字节数组
	 */
	private byte[] idea_ushort_to_uchar(char[] indata)
	{
			// Inverse of idea_uchar_to_ushort: each char gives its high byte (value/256) and then
			// its low byte (the cast drops the rest), so 0x1234 becomes {0x12, 0x34}.
			int i,k;   
		    byte[]  outdata;
		    
		    k=0;
		    int j=(int)indata.length;
		    outdata = new byte[j*2]; // outlen = 2j
		    for(i=0; i<j; i++)
		    {
		      outdata[k++] = (byte)(indata[i]/256);
		      outdata[k++]= (byte)(indata[i]);
		    }
		    return outdata;
	}
	        
	/*
		FunctionName: 加密流程g_enckey的产生
		Input:        	密钥         	(inkey[16])
		Output:		  	产生加密流程密钥(t_enckey)
	*/
	private byte[] gen_i_enckey(byte[] inkey)
	{
		// Builds 56 subkey words (112 bytes): the eight key words, then six groups of eight, each
		// a rotation of the previous 128-bit group; cip reads only the first 52.
		int i, k;
		byte[] enckey;
												   
		char[] t_inkey;
		char[] t_enckey = new char[56];

		// Any key other than 16 bytes gets null instead of a schedule.
		if(inkey.length != 16)
		  return null;

		k = 0;
		t_inkey = idea_uchar_to_ushort(inkey);
		
		for(i = 0; i < 8; i++)
		  t_enckey[k++] = t_inkey[i];                   
		
		// 每轮将128位密钥循环左移25位
		for(i = 0; i < 6; i++)   
		{
		  // Word j of the new group joins word j+1 shifted up 9 and word j+2 shifted down 7, a
		  // 16+9 = 25-bit rotation with indices wrapping from 7 to 0; the char cast drops bits
		  // pushed past bit 15, and >> on a char is logical because char is unsigned.
		  t_enckey[k++]=(char)((t_enckey[i*8+1]<<9) | (t_enckey[i*8+2]>>7));
		  t_enckey[k++]=(char)((t_enckey[i*8+2]<<9) | (t_enckey[i*8+3]>>7));   
		  t_enckey[k++]=(char)((t_enckey[i*8+3]<<9) | (t_enckey[i*8+4]>>7));   
		  t_enckey[k++]=(char)((t_enckey[i*8+4]<<9) | (t_enckey[i*8+5]>>7));   
		  t_enckey[k++]=(char)((t_enckey[i*8+5]<<9) | (t_enckey[i*8+6]>>7));   
		  t_enckey[k++]=(char)((t_enckey[i*8+6]<<9) | (t_enckey[i*8+7]>>7));   
		  t_enckey[k++]=(char)((t_enckey[i*8+7]<<9) | (t_enckey[i*8+0]>>7));   
		  t_enckey[k++]=(char)((t_enckey[i*8+0]<<9) | (t_enckey[i*8+1]>>7));   
		}

		enckey = idea_ushort_to_uchar(t_enckey);
		return enckey;
	}
	
	/*
	  FunctionName: 求模 2^16+1 的乘法逆元
	*/
		private char inv(char xin)	
		{
		  // Extended Euclid on (65537, x): b1 and b2 track the coefficient of x, and when the
		  // remainder reaches zero b2 is the inverse, lifted into range if negative. Trace x=2:
		  // 65537 = 32768*2 + 1 gives b2 = -32768, the next remainder is 0, so b2 becomes 32769,
		  // and 2*32769 = 65538 ≡ 1.
		  int n1, n2, q, r, b1, b2, t; // signed int
		  char ans;

		  
		  // Zero stands for 65536 (≡ -1), which is its own inverse, so 0 maps to 0.
		  if (xin==0)
		    ans=0;
		  else
		  {
		    n1=maxim;
		    n2=xin;
		    b1=0;
		    b2=1;
		    do
		    {
		      r=n1%n2;
		      q=n1/n2;
		      if(r==0) 
		      { 
		      	if(b2<0) 
		      		b2+=maxim;
		      }
		      else
		      {
		          n1=n2; 
		          n2=r;
		          t=b2;
		          b2=b1-q*b2;
		          b1=t;
		      }
		    }while (r!=0);
		    ans=(char)b2;
		  }
		  return(ans);				
		}

	/*
		FunctionName: 解密流程g_deckey的产生
		Input:        g_enckey
		Output:       g_deckey
	*/
	private byte[] gen_i_deckey(byte[] enckey)
	{
		// Turns the 52 encryption subkeys into decryption order: multiplicative keys become
		// inverses mod 65537, additive keys become negations mod 65536, and multiply-add keys are
		// copied; in the inner rounds the two additive keys also swap, matching the swap of x2 and
		// x3 in cip.
		int  i, j;
		
		byte[]  deckey;	
		int k_temp=0;
		char[] t_deckey = new char[52];
		char[] t_enckey;
		
		t_enckey = idea_uchar_to_ushort(enckey);
		
		  // Six inner rounds sit between the groups built outside the loop: 6 + 36 + 6 + 4 = 52
		  // words.
		  j=6;
		  t_deckey[k_temp++]= inv(t_enckey[48]);
		  // Subtracting from 0 and casting to char gives the negation mod 65536, for example 1
		  // becomes 0xFFFF.
		  t_deckey[k_temp++]= (char)(0 -t_enckey[49]);
		  t_deckey[k_temp++]= (char)(0 -t_enckey[50]);
		  t_deckey[k_temp++]= inv(t_enckey[51]);
		  t_deckey[k_temp++]= t_enckey[46];
		  t_deckey[k_temp++]= t_enckey[47];
		  for (i=0; i <j; i++)
		  {
		    // For i = 0 this takes words 42 to 45 (first four keys of the last encryption round)
		    // and words 40 and 41 (the multiply-add keys of the round before); each step moves
		    // back six words.
		    t_deckey[k_temp++]= inv(t_enckey[40-i*6+ 2]);
		    t_deckey[k_temp++]= (char)(0- t_enckey[40-i*6+ 4]);
		    t_deckey[k_temp++]= (char)(0- t_enckey[40-i*6+ 3]);
		    t_deckey[k_temp++]= inv(t_enckey[40-i*6+ 5]);
		    t_deckey[k_temp++]= t_enckey[40-i*6+ 0];
		    t_deckey[k_temp++]= t_enckey[40-i*6+ 1];
		  }
		  // Keys 6 to 9 of the second encryption round, with 7 and 8 swapped, plus the first
		  // round's multiply-add keys 4 and 5; the last four words undo the first round's input
		  // keys without a swap.
		  t_deckey[k_temp++]= inv(t_enckey[6]);
		  t_deckey[k_temp++]= (char)(0 -t_enckey[8]);
		  t_deckey[k_temp++]= (char)(0 -t_enckey[7]);
		  t_deckey[k_temp++]= inv(t_enckey[9]);
		  t_deckey[k_temp++]= t_enckey[4];
		  t_deckey[k_temp++]= t_enckey[5];
		  t_deckey[k_temp++]= inv(t_enckey[0]);
		  t_deckey[k_temp++]= (char)(0- t_enckey[1]);
		  t_deckey[k_temp++]= (char)(0- t_enckey[2]);
		  t_deckey[k_temp++]= inv(t_enckey[3]);  
		  
		  deckey = idea_ushort_to_uchar(t_deckey);
		  return deckey;
	}

		private byte[] subset(byte[] indata,int start)
		{
				// Drops the first start bytes: start <= 0 returns the caller's array itself, not a
				// copy, and start >= length returns null, which is what the ECB loops get after
				// their last block.
				byte[] outdata;
		
		    if(start <= 0)
			      outdata=indata;
		    else if(start < indata.length)
		    { 
		      outdata=new byte[indata.length-start];
		      for(int i=start;i<indata.length;i++)
		        outdata[i-start]=indata[i];
	 			}
		    else
		      outdata=null;
		
		  	return outdata;
		}
	
	/**
	 * Same rules as the byte version; cip uses it to step past six used subkeys per round, so
	 * after eight rounds the output-stage keys are at the front.
	 */
	private char[] subset(char[] indata,int start)
	{
			char[] outdata;
			
	    if(start <= 0)
  		  outdata=indata;
	    else if(start < indata.length)
	    { 
        outdata=new char[indata.length-start];
        for(int i=start;i<indata.length;i++)
          outdata[i-start]=indata[i];
      }
	    else
	      outdata=null;

			return outdata;
	}
		
	/**
	 * Copies length bytes from start into a new array without range checks, so a range past the
	 * end of indata throws ArrayIndexOutOfBoundsException.
	 */
	protected byte[] subset(byte[] indata,int start,int length)
	{
		byte[] outdata;
		outdata=new byte[length];
    for(int i=start;i<start+length;i++)
      outdata[i-start]=indata[i];
		return outdata;
	}

		/**
		 * Concatenates into a new array, except that a null side returns the other argument
		 * itself; starting from null lets the ECB loops collect output without a special first
		 * case.
		 */
		private byte[] append(byte[] data1,byte[] data2)
		{
			byte[] outdata;
    
			if(data1==null) 
				outdata=data2;
			else if(data2==null) 
				outdata=data1;
			else
			{ 
				outdata=new byte[data1.length+data2.length];
				for(int i=0;i<data1.length;i++) 
					outdata[i]=data1[i];
				for(int i=0;i<data2.length;i++) 
					outdata[data1.length+i]=data2[i];
	    	}
			return outdata;
		}
		
		/*
		FunctionName:实现IDEA算法中模2**16+1的乘法
		*/
		private char mul(char a,char b)
		{
				char x;
			    // If either operand is 0 (meaning 65536 ≡ -1), the product is the negation of the
			    // other mod 65537, which 1 - x gives in 16 bits: a=0, b=2 yields 0xFFFF = 65535 =
			    // 65537 - 2.
			    if(a!=0)
				{
				    if(b!=0)
				    {
				    	// a*b can pass the int range, but only its bit pattern is needed: the
				    	// casts read out the low 16 bits and bits 16 to 31, and the arithmetic
				    	// shift keeps those bits intact.
				    	int lx=a;
				    	lx*=b;
				    	char low=(char)lx;
				    	char high=(char)(lx>>16);
				    	// Since 65536 ≡ -1 mod 65537, high*65536 + low ≡ low - high; when low <
				    	// high the 16-bit wrap added 65536 instead of 65537, so one is added back.
				    	// Trace 256*256: low 0, high 1, 0-1 wraps to 0xFFFF, plus one gives 0, the
				    	// code for 65536.
				    	x=(char)(low-high);  
				    	if(low < high) x++;
				    }
				    else x=(char)(1-a);
				}
			    else x=(char)(1-b);  
				return x;
		}     

		/*
		FunctionName: cip 算法实现
		Input:        indata  64bit的输入
		              key     加密流程或解密流程密钥
		Output:	64bit的输出
		*/
		private byte[] cip(byte[] indata,byte[] key)
		{
		  // Runs the eight IDEA rounds and output stage on four big-endian words, reading 52
		  // subkey words in order; with gen_i_enckey's schedule it encrypts, with gen_i_deckey's
		  // it decrypts.
		  int  r;                                                	
		  char   t1, t2;                     
		  char   x1, x2, x3, x4;
		  char[]   p;
		  char[] t_outdata=new char[4];
		  char[] t_indata; 
		  char[] t_key; 
		  byte[] t_1;
	
		  // Only the first 8 bytes are read, so callers step through longer input themselves;
		  // fewer than 8 bytes throws.
		  t_1 = subset(indata,0,8);
		  t_indata = idea_uchar_to_ushort(t_1);
		  t_key = idea_uchar_to_ushort(key);
		  p = t_key;
		
		  x1 = (char)t_indata[0];  
		  x2 = (char)t_indata[1];
		  x3 = (char)t_indata[2];  
		  x4 = (char)t_indata[3];
		
		  for (r=0; r<8; r++)
		  {
		    x1  = mul(x1, p[0]);      
		    x2  = (char)(x2 + p[1]);  
		    x3  = (char)(x3 + p[2] ); 
		    x4  = mul(x4, p[3]);   
		    // Multiply-add layer: x1^x3 and x2^x4 are mixed with keys 4 and 5 into t2 and t1,
		    // whose results are XORed into all four words.
		    t2  = (char)(x1^x3);
		    t2  = mul(t2, p[4]);
				t1  = (char)((x2^x4)+t2);
		    t1  = mul(t1,p[5]); 
		    t2 = (char)(t1+t2);
		    x1  = (char)(x1^t1);   
		    x4  = (char)(x4^t2);
		    // x2 and x3 end the round swapped; the output stage below undoes this by adding x3
		    // into word 1 and x2 into word 2.
		    t2  = (char)(t2^x2);    
		    x2  = (char)(x3^t1);
		    x3  = t2;
		    // Moves past this round's six words, so after eight rounds p starts at word 48, the
		    // output-stage keys.
		    p = subset(p,6);
		  }
		  t_outdata[0]  = mul(x1, p[0]);              
		  t_outdata[1]  = (char)(p[1] + x3);	      
		  t_outdata[2]  = (char)(p[2] + x2);        
		  t_outdata[3]  = mul(x4, p[3]); 
		  return idea_ushort_to_uchar(t_outdata);
		}
	/*
		FunctionName: ECB模式下，解密block处理
	*/	

		private byte[] ecb_decry_proc(byte[] indata,int indata_blk,byte[] key)
		{  
		   // Derives the decryption schedule from the raw 16-byte key once, then decrypts
		   // indata_blk consecutive 8-byte blocks independently and joins the results; zero blocks
		   // return null.
		   int  i;
		   byte[] t_outp, outp;
		   byte[] inp=indata;
		   outp=null;
		   byte[] t_enckey;

		   t_enckey = gen_i_enckey(key);
		   byte[] t_deckey = gen_i_deckey(t_enckey);
		   
		   for(i=0;i<indata_blk;i++)   	
		   {   			   					
		     t_outp = cip(inp,t_deckey);         	
		     inp = subset(inp,8);
		     outp = append(outp,t_outp);         		                      
		   }
		  return outp;
		}                          

	/*
		FunctionName: 按分段状态检查密文长度后解密
	*/

	private byte[] Dec_Message_DA(int status,byte[] cipher,byte[] key)
	{
			
		    // Rejects ciphertext that is not whole 8-byte blocks, FIRST or MID chunks not exactly
		    // 4096 bytes, and LAST or ONLY chunks over 4096 bytes; other status values pass
		    // through and dec_message_da returns null for them.
		    if(cipher.length%8!=0)
		    {
		      return null;
			}
       else if(((status==MID)||(status==FIRST))&&(cipher.length!=MAX_TEXT_LEN*2))
       {
         return null;
			}
		    else if(((status==LAST)||(status==ONLY))&&(cipher.length>MAX_TEXT_LEN*2))
		    {
		      return null;
			}
		    else
		    {
		      return dec_message_da(status,cipher,key);
			}
                   
	}       		
	
	protected byte[] decrypt(byte[] key,byte[] indata)
	{
		byte[] md;
		byte[] data;

	    // MD5 turns a key of any length into the 16 bytes gen_i_enckey requires; encrypt hashes
	    // the same way, so both sides agree for the same key.
	    md = Digest.digestWithMD5(key); 
	    if(md==null)
	    {
		  	return null;
	    }   
	    else
	    {
	     data = CSP_DADecrypt(indata,md);
		  	return data; 
	    }
                      
	}
	protected byte[] encrypt(byte[] key,byte[] indata)
	{
		byte[] md;
		byte[] data;

	    md = Digest.digestWithMD5(key); 
	    if(md==null)
	    {
	    	return null;
	    }   
	    else
	    {
	    	data = CSP_DAEncrypt(indata,md);
	    	return data; 
	    }
	                      
	}
	protected byte[] dec_message_da(int status,byte[] cipher,byte[] key)
	{
			int i,tail_posi;
		    byte[] inbuf,outdata;
			byte[] p;

		    switch(status)
		    {
			      case 1 : if(cipher.length!=MAX_TEXT_LEN*2)
				                       outdata=null;
				                   else
          				     {
				                        // 2048/4 = 512 blocks of 8 bytes, the whole 4096-byte
				                        // chunk, with no padding to strip.
				                        outdata = ecb_decry_proc(cipher,MAX_TEXT_LEN/4,key);    
				                   }
					       		   break;
		      case 2 : if(cipher.length!=MAX_TEXT_LEN*2)
				                       outdata=null;
				                   else
				                   {
				                        outdata = ecb_decry_proc(cipher,MAX_TEXT_LEN/4,key);    
					                   }
			         break;
		      case 3 : if(cipher.length>MAX_TEXT_LEN*2)
  					               outdata = null;                       
  				                 else
  				                 {
  						                    inbuf = ecb_decry_proc(cipher,cipher.length/8,key);	
  						                    i=0;
  						                    // Scans back from the last byte to the marker 1,
  						                    // skipping at most seven zero bytes; on the eighth the
  						                    // padding is malformed and null is returned. Trace a b
  						                    // c d e 1 0 0: tail_posi goes 7, 6, 5 and stops, so 5
  						                    // bytes are kept.
  						                    tail_posi=cipher.length-1;
  						                    
  						                    // 从尾部查找填充标志 1
  						                    for(p=inbuf;p[tail_posi]!=1;tail_posi--)
  						                      {
  						                        i=i+1;
  														        if(i>=8) 
  														        {
  														        	return null;
  														        }
  													     }
  				    					                 
  					                 outdata=new byte[tail_posi];
  					                 
  					                 for(i=0;i<tail_posi;i++)
  					                     outdata[i]=inbuf[i];
  					           
  		          }
			     		   break;
		      case 4 : if(cipher.length>MAX_TEXT_LEN*2)
                    outdata = null;                       
                 else
                 {
                     // Same decryption and padding removal as the LAST case.
                     inbuf = ecb_decry_proc(cipher,cipher.length/8,key);
                     i=0;
                     tail_posi=cipher.length-1;
                     
                     for(p=inbuf;p[tail_posi]!=1;tail_posi--)
                     {
  				        i=i+1;
		                if(i>=8) 
		                {
	  						    	return null;
  						     	}
  					 		}
  					 
  		           outdata=new byte[tail_posi];
  					                 
  		            for(i=0;i<tail_posi;i++)
  					   outdata[i]=inbuf[i];
  		          }
			     		   break;
					 default : outdata = null;
      }

		  	return outdata;                  
	}
	protected byte[] enc_message_da(int status,byte[] plain,byte[] key)
	{
		
			char tail_bytes,first_sndword;
		    byte[] outdata;
		    int i,plain_size=plain.length;
		    byte[] p=null;
           
		    switch(status)
		    {
		      // FIRST and MID chunks must be exactly 4096 bytes and are encrypted as 512 blocks
		      // with no padding.
		      case 1 : if(plain_size!=MAX_TEXT_LEN+MAX_TEXT_LEN)
				                  outdata=null;
                   else
                   {
				                     outdata = ecb_encry_proc(plain,MAX_TEXT_LEN/4,key);    
				                   }
				         break;
		      case 2 : if(plain_size!=MAX_TEXT_LEN+MAX_TEXT_LEN)
				                  outdata=null;
				                   else
				                   {
				                    outdata = ecb_encry_proc(plain,MAX_TEXT_LEN/4,key);    
				                   }
				         break;
		      case 3 : if(plain_size>MAX_TEXT_LEN+MAX_TEXT_LEN)
			                    outdata = null;   
                     else
                     {
	                      // pad_bytes runs from 1 to 8, so input already a multiple of 8 still
	                      // gets a full padding block, keeping the 1 marker present for
	                      // dec_message_da to find.
	                      int cfb_block = 8;
				                    int pad_bytes = cfb_block-plain.length%cfb_block;
				                    int pad_zero_no = pad_bytes - 1;
				                    // The char holds the length exactly because the check above
				                    // caps it at 4096.
				                    tail_bytes = (char)plain.length;
				                    first_sndword = (char)(tail_bytes>>1);
				                         
				                    char[] inbuf;
				                    // Two header words, the full words of plain, then the padding
				                    // words; for 5 bytes pad_bytes is 3, first_sndword 2, and the
				                    // size 2 + 2 + 2 = 6.
				                    inbuf = new char[(int)first_sndword+2+((pad_bytes+1)>>1)];
				                                        			                         
				                    // Word 0 is the padded length in words plus one: (5+3)/2 + 1 =
				                    // 5, and the block count below comes out as (5-1)/4 = 1.
				                    inbuf[0]=(char)((int)((tail_bytes+pad_bytes)>>1)+1);
				                    
				                    inbuf[1]=ENC_MSG_LAST_ECB;
					                         
				                    char[] word_point = idea_uchar_to_ushort(plain);
				                
				                    for(i=0;i<first_sndword;i++)
				                    {                      	
											inbuf[i+2]=word_point[i];
				                    }
				                    // 尾部填充：标志字节 1 后补 0
				                    if(tail_bytes%2==1)
				                    {
                    					// With an odd length the last plain byte is not in a full
                    					// word, so it leads the padding: for 5 bytes p =
                    					// {plain[4], 1, 0, 0}, two words. With an even length p is
                    					// the 1 marker and pad_bytes-1 zeros.
                    					p = new byte[pad_zero_no+2];
						                      p[0]=(byte)plain[plain_size-1];
						                      p[1]=1;
						                      
						                      for(i=0;i<pad_zero_no;i++)
						                      {
												  	   p[i+2]=0;						                     	
						                      }   						                
					                 }
					                 else
					                 {
						              	     p = new byte[pad_zero_no+1];
									             p[0]=1;
					                    
									             for(i=0;i<pad_zero_no;i++)
									             {    
						                    		p[i+1]=0;						                     	
								             	}  					                	
				                    }			
													word_point = idea_uchar_to_ushort(p);
	                 
													// (pad_bytes+1)>>1 words cover the padding plus, for
													// odd lengths, the carried byte; for 5 bytes that is
													// 2 words from 4 bytes.
													for(i=0;i<(pad_bytes+1)>>1;i++) 
													{
														inbuf[i+2+first_sndword] = word_point[i];
				                    }  	                  	                   
				                                 
				                    // Only words from index 2 on are encrypted, so the ciphertext
				                    // is the padded plaintext length: 8 bytes for 5 input bytes.
				                    char[] t_inbuf=subset(inbuf,2);
				                    
		                        outdata=ecb_encry_proc(idea_ushort_to_uchar(t_inbuf),(inbuf[0]-1)/4,key);
			                  }
			                  break;
		      case 4 : if(plain_size > MAX_TEXT_LEN+MAX_TEXT_LEN)
                           outdata = null;   
                     else            			     	
                     {         			     
                         // Builds the same padded buffer as the LAST case, without setting header
                         // word 1.
                         int cfb_block = 8;
                            int pad_bytes = cfb_block-plain.length%cfb_block;
                            int pad_zero_no = pad_bytes - 1;
                            
                            tail_bytes = (char)plain.length;
                            
                            first_sndword =(char)(tail_bytes >>1);
                            
                            char[] inbuf = new char[(int)first_sndword+2+((pad_bytes+1)>>1)];
                            inbuf[0]=(char)((int)((tail_bytes+pad_bytes)>>1)+1);
                            
                            
                            char[] word_point = idea_uchar_to_ushort(plain);
                            for(i=0;i<first_sndword;i++)
                            {
						     inbuf[i+2]=word_point[i];
                            }
                            
                            if(tail_bytes%2==1)
                            {   
                                p = new byte[pad_zero_no+2];
				             p[0]=(byte)plain[plain_size-1];
				             p[1]=1;
						                      
				             for(i=0;i<pad_zero_no;i++)
				             {
						         p[i+2]=0;						                     	
				             }   						                
                            }
                            else
                            {
                                p = new byte[pad_zero_no+1];
				             p[0]=1;
				                    
				             for(i=0;i<pad_zero_no;i++)
				             {    
				        		p[i+1]=0;						                     	
				             }  					                	
                            }			
                            word_point = idea_uchar_to_ushort(p);
                            for(i=0;i<(pad_bytes+1)>>1;i++) 
                            {
				    		inbuf[i+2+first_sndword] = word_point[i];
                            }  	                  	  
                            
                            char[] t_inbuf=subset(inbuf,2);
                            outdata=ecb_encry_proc(idea_ushort_to_uchar(t_inbuf),(inbuf[0]-1)/4,key);
                     }
			                   break;
          default : outdata = null;
			   }

			   return(outdata);				
	}
	private byte[] Enc_Message_DA(int status,byte[] plain,byte[] key)
	{
			// Repeats the length limits of enc_message_da; no multiple-of-8 test is needed because
			// LAST and ONLY chunks are padded and FIRST and MID chunks are exactly 4096 bytes.
			if(((status==MID)||(status==FIRST))&&(plain.length!=MAX_TEXT_LEN*2))
            {
               return null;
			}
		    else if(((status==LAST)||(status==ONLY))&&(plain.length>MAX_TEXT_LEN*2))
		    {
		      return null;
	  		}
            else
            {
              return enc_message_da(status,plain,key);
			}	 
	}
	
	private byte[] CSP_DADecrypt(byte[] input,byte[] key)
	{
		int bytes_left,bytes_over;
		byte[] t_input,output,t_output;
		
		// Up to 4096 bytes is one ONLY chunk; longer input becomes a 4096-byte FIRST chunk, MID
		// chunks while more than 4096 bytes remain, then a LAST chunk of 1 to 4096 bytes, and any
		// null aborts. Since every block decrypts independently, a 4104-byte ONLY ciphertext is
		// read as FIRST 4096 plus a LAST of 8 holding only padding.
		bytes_left=input.length;

		if(bytes_left <= MAX_BLOCK_LEN)
	    {
	      return(Dec_Message_DA(ONLY,input,key));
	    }
	    else
	    {
	    	bytes_left=input.length;
	    	bytes_over=0;
			t_input=subset(input,bytes_over,MAX_BLOCK_LEN);
			
			output=null;
			
            t_output = Dec_Message_DA(FIRST,t_input,key);			
       
	        if(t_output==null)
            { 
          	  return(null);
	        }
			else
			{  
             bytes_left=bytes_left-MAX_BLOCK_LEN;
             bytes_over=bytes_over+MAX_BLOCK_LEN;
             output = append(output,t_output);      
           
						 while(bytes_left > MAX_BLOCK_LEN)
             {
				t_input = subset(input,bytes_over,MAX_BLOCK_LEN);
		                  t_output = Dec_Message_DA(MID,t_input,key);
	            
				if(t_output==null)
				{
				       return(null);
			    }
				else
				{
					bytes_left=bytes_left-MAX_BLOCK_LEN;
				    bytes_over=bytes_over+MAX_BLOCK_LEN;
				    output = append(output,t_output);   
                }
             }
                              
			 t_input = subset(input,bytes_over,bytes_left);
			 t_output = Dec_Message_DA(LAST,t_input,key);

             if(t_output==null)
             {
                return(null);
			 }
			 else
			 {
			 	 output = append(output,t_output);   
               return output;
			 }
                                         
             }                         
         }                         
	}
	private byte[] CSP_DAEncrypt(byte[] input,byte[] key)
	{
		int bytes_left,bytes_over;
		byte[] t_input,output,t_output;
		
		// Needs the 16-byte cipher key; encrypt supplies an MD5 digest.
		if(key.length !=16)
		{
			return(null);
		}
		else
		{
			bytes_left=input.length;
	
			// Same chunking as CSP_DADecrypt: 9000 bytes become FIRST 4096, MID 4096 and a LAST of
			// 808 that pads to 816, giving 9008 bytes of ciphertext.
			if(bytes_left <= MAX_BLOCK_LEN)
	    {
	      return(Enc_Message_DA(ONLY,input,key));
	    }
	   
	    else
	    {
				bytes_left=input.length;
				bytes_over=0;
				t_input = subset(input,bytes_over,MAX_BLOCK_LEN);
				
				output=null;
				
				t_output = Enc_Message_DA(FIRST,t_input,key);
				
				
				if(t_output==null)
	            { 
		          return(null);
		        }
						else
						{
	             bytes_left=bytes_left-MAX_BLOCK_LEN;
	             bytes_over=bytes_over+MAX_BLOCK_LEN;
	             output = append(output,t_output);      
	             
							 while(bytes_left > MAX_BLOCK_LEN)
	             {
						     t_input = subset(input,bytes_over, MAX_BLOCK_LEN);
				                  t_output= Enc_Message_DA(MID,t_input,key);
					               
					       if(t_output==null)
					       {
						       return(null);
					       }
						    else
						    {
							   bytes_left=bytes_left-MAX_BLOCK_LEN;
					           bytes_over=bytes_over+MAX_BLOCK_LEN;
					           output = append(output,t_output);   
		                }
	             }
	                              
				       t_input = subset(input,bytes_over,bytes_left);
				       t_output = Enc_Message_DA(LAST,t_input,key);

	             if(t_output==null)
	             {
	                return(null);
						}
						else
						{
				    	output = append(output,t_output);   
	               		return output;
						}
	                                         
	             }                         
	         }                   
		}
	}

	/**
	 * 随机密钥产生
	 */
	private byte[] creatRandomKey()
	{
		new Digest();
		// 100 bytes from SecureRandom are reduced by MD5 to the 16-byte session key that
		// EnvelopProc encrypts under RSA.
		byte[] randombytes=new byte[100];
		SecureRandom rad=new SecureRandom();
		rad.nextBytes(randombytes);
		return Digest.digestWithMD5(randombytes);	
	}
	private byte[] Create_PKCS5_PasswordKey(int algorithm,String password,byte[] salt,int iteration)
	{
			byte[] p,result,p2;
			byte[] bs = null;
			
			// Hash input is the password's chars cut to their low 8 bits followed by the first 8
			// salt bytes; passwords over 1016 chars get null.
			if(password.length()+8 > 1024)
		 {
		  	return(bs);
		 }
			else
			{
			  	 p = new byte[password.length()+8];
			    int i,j;
			     for(i=0;i<password.length();i++)
			       p[i] = (byte)password.charAt(i);
					 for(j=0;j<8;j++)
					 	p[i+j] = salt[j];
			 }
					result = Digest.digest(p , algorithm);
				if(result==null)
				{
					return(bs);
				}
	        else
	        {
				// iteration counts every digest: one above plus iteration-1 here, so 3 means three
				// rounds; any null digest aborts with null.
				p = result;
				int i;
				for(i=iteration-1;i>0;i--)
				{
					p2 = Digest.digest(p , algorithm);
				if(p2==null)
				{
					return(bs);
				}
				p = p2;
		        }
		return(p);
	        }
	}
	
	protected byte[] CreateKeyFromPassword(String password)
	{
		byte[] salt;
		byte[] digestData;

		// The salt is the password's own MD5, so the key depends only on the password; just its
		// first 8 bytes enter the hash.
		salt = Digest.digestWithMD5(password);
		
		if(salt==null)
		{
			digestData = null;
		}
	else
	{
        // Algorithm code 2 with three digest rounds; the result's length does not matter because
        // encrypt and decrypt hash it again with MD5.
        digestData = Create_PKCS5_PasswordKey(2,password,salt,3);	
	}
			return(digestData);
 	}
 	
	/**
	 * 读文件操作
	 * @param filename 文件名称
	 * @return 字节数组
	 */
	private byte[]  readfile(String filename)
	{
		  // Sizes the buffer from the file length and fills it with a single read call; any
		  // exception returns null.
		  File keyfile=new File(filename);
	      byte keybuff[]=new byte[(int) keyfile.length()];
	      FileInputStream keyindata;
	      try
	      {
	          keyindata=new FileInputStream(keyfile);
	          keyindata.read(keybuff);
	          keyindata.close();
	      } 
	       catch(Exception e)
	       {
			return (null);
	       }		       
	      return keybuff;
	 
	}
	/**
	 * 写文件操作
	 * @param filename 文件名
	 * @param data 需要写的数据
	 * @return 返回操作结果：“true”为成功；“false”为失败
	 */
	private boolean writefile(String filename,byte[] data)
	{
		  // Overwrites the file with data; any exception yields false.
		  File keyfile=new File(filename);
	      FileOutputStream  keyindata;
	      try
	      {
	          keyindata=new FileOutputStream(keyfile);
	          keyindata.write(data);
	          keyindata.close();
	      } 
	       catch(Exception e)
	       {
		     return false;
	       }		       
	      return true;
	 
	}
	
	private byte[] ecb_encry_proc(byte[] indata,int indata_blk,byte[] key)
	{
		 // Mirror of ecb_decry_proc using the encryption schedule directly; indata must hold at
		 // least indata_blk*8 bytes.
		 int i;
		 byte[] outp,g_tempenkey,t_outp,inp;
		 outp = null;
		 g_tempenkey = gen_i_enckey(key);
	   
	    inp = indata;
	    
		for(i=0;i<indata_blk;i++)   	
		{
			t_outp = cip(inp,g_tempenkey);
			outp = append(outp,t_outp);                            
			inp =  subset(inp,8);			  
		}
		return outp;
	}

	/**
	 * 数字封装/解封装
	 * @param keyder   证书公钥或私钥
	 * @param openORseal   0：封装；1：解封装
	 * @param indata    封装/解封装数据输入
	 * @return 封装时为ASN包，解封装时为明文
	 */
	protected byte[] EnvelopProc(byte[] keyder,int openORseal,byte[] indata)
	{
		// Collects the envelope fields in the order OPEN reads them back.
		DEREncodableVector asnseq = new DEREncodableVector();
		byte[] result;
		
	  	try
	       {
	       	   if(openORseal==SEAL)//封装
	       	   {
	       	   	   //----------------------------取公钥----------------------------------
	       	   	    ByteArrayInputStream bIn =new ByteArrayInputStream(keyder);
	       	   	    // The public key DER must be a sequence whose items 0 and 1 are the modulus
	       	   	    // and the public exponent.
	       	   	    DERObject  dobj=new ASN1InputStream(bIn).readObject();	       		
				    ASN1Sequence ass=(ASN1Sequence)dobj;
				    bIn.close(); 	    
				    BigInteger m = DERInteger.getInstance(ass.getObjectAt(0)).getValue();
				    BigInteger e = DERInteger.getInstance(ass.getObjectAt(1)).getValue();
				    //-----------------------------随养密钥产生------------------------------
				    byte[] rankey=creatRandomKey();
				    //-----------------------------用公钥加密随养密钥------------------------
				    RSAKeyParameters pubParameters= new RSAKeyParameters(false, m, e);
				    AsymmetricBlockCipher eng =new  RSAEngine();
				    AsymmetricBlockCipher eng1 =new  PKCS1Encoding(eng);
				    
				   // true selects encryption; PKCS1Encoding applies PKCS#1 v1.5 padding, so the
				   // 16-byte key must fit in the modulus size minus 11 bytes.
				   eng1.init(true, pubParameters);
				   byte[] enckey=eng1.processBlock(rankey,0,rankey.length);
				   //------------------------用随养密钥加密数据-----------------------------
				   byte[] encdata=encrypt(rankey,indata );
				   
				 	//-------------------------构造ASN-----------------------------------------
				    byte[] alg=new byte[8];
				   
				    // An eight-byte algorithm label stored as the envelope's second item.
				    alg[0]=0x49;   
				    alg[1]=0x44;   
				    alg[2]=0x45;
				    alg[3]=0x41;
				    alg[4]=0x2D;
				    alg[5]=0x52;
				    alg[6]=0x53;
				    alg[7]=0x41;
				    
				    // Fields: version 1 at index 0, label under tag 7 at 1, RSA-encrypted session
				    // key at 2, ciphertext at 3; OPEN reads indexes 2 and 3.
				    DERInteger verobj=new DERInteger(1);
				    asnseq.add(verobj);
				    DERUnknownTag algobj=new DERUnknownTag(7,alg);
				    asnseq.add(algobj);
				    DEROctetString asnkey=new DEROctetString(enckey);
				    asnseq.add(asnkey);
				    DEROctetString asndat=new DEROctetString(encdata);
				    asnseq.add(asndat);
				    //-------------------------ASN封装--------------------------------------------
				    DERSequence derseq=new DERSequence(asnseq);
				    // A DERBitString built from an encodable object holds that object's DER
				    // encoding, so getBytes returns the encoded sequence, which OPEN parses as an
				    // ASN1Sequence.
				    DERBitString envodata=new DERBitString(derseq);
				
				    result=envodata.getBytes();
	       	   }
	       	   else if(openORseal==OPEN)//解封装
	       	   {
	       	       //---------------------------取私钥--------------------------------------------
	       	       ByteArrayInputStream bIn =new ByteArrayInputStream(keyder);
	       	       // The private key DER is read as a sequence with modulus, exponents, primes,
	       	       // CRT exponents and coefficient at items 1 to 8; item 0 is skipped.
	       	       DERObject  encdobj=new ASN1InputStream(bIn).readObject();
	       	       ASN1Sequence encass=(ASN1Sequence)encdobj;
	       	       
	       	        BigInteger m = DERInteger.getInstance(encass.getObjectAt(1)).getValue();
				    BigInteger e = DERInteger.getInstance(encass.getObjectAt(2)).getValue();
				    BigInteger d = DERInteger.getInstance(encass.getObjectAt(3)).getValue();
				    BigInteger P = DERInteger.getInstance(encass.getObjectAt(4)).getValue();
				    BigInteger Q = DERInteger.getInstance(encass.getObjectAt(5)).getValue();
				    BigInteger DP = DERInteger.getInstance(encass.getObjectAt(6)).getValue();
				    BigInteger DQ = DERInteger.getInstance(encass.getObjectAt(7)).getValue();
				    BigInteger QP = DERInteger.getInstance(encass.getObjectAt(8)).getValue();

				    bIn.close();
				    //------------------------------从ASN取信息--------------------------
				    ByteArrayInputStream bIn1 =new ByteArrayInputStream(indata);
				    DERObject  inobj=new ASN1InputStream(bIn1).readObject();
				    ASN1Sequence  inSquen=(ASN1Sequence)inobj;
				    
				    byte[] enckey=ASN1OctetString.getInstance(inSquen.getObjectAt(2)).getOctets();
				    byte[] encdata=ASN1OctetString.getInstance(inSquen.getObjectAt(3)).getOctets();
				    //------------------------解随养密钥-----------------------------------
				    BigInteger onepar=new BigInteger("1",16);  //以下为求私钥
				    // The private exponent given to Bouncy Castle is e inverted modulo (P-1)(Q-1).
				    BigInteger PQ=P.subtract(onepar).multiply(Q.subtract(onepar));
				    BigInteger  priexp=e.modInverse(PQ);
				    
				    RSAPrivateCrtKeyParameters parameters= new RSAPrivateCrtKeyParameters(m, e, priexp, P, Q, DP, DQ, QP);
				    
				    AsymmetricBlockCipher eng =new  RSAEngine();
				    AsymmetricBlockCipher eng1 =new  PKCS1Encoding(eng);
				    
				    // false selects decryption; processBlock strips the PKCS#1 padding and returns
				    // the session key, which decrypt hashes with MD5 just as encrypt did when
				    // sealing.
				    eng1.init(false, parameters);
				    //------------------------解随养密钥-----------------------------------
				    byte[] rankey1=eng1.processBlock(enckey,0,enckey.length);
				    //------------------------解数据-------------------------------------
				    byte[] plain=decrypt(rankey1,  encdata);
				    
				    result=plain;
	       	   }
	       	   else result=null;
	       	   
	       }
	       catch(Exception ex)
	       {
	       	   // Any parse, cast or RSA failure is printed and becomes a null result.
	       	   ex.printStackTrace();
	       	   result=null;
	       }
	  	return(result);
	    }
	         
	/**
	 * 数字封装/解封装
	 * @param keyder   证书公钥或私钥
	 * @param openORseal   0：封装；1：解封装
	 * @param indata    封装/解封装数据输入
	 * @return 封装时为ASN包，解封装时为明文
	 */
	 protected byte[] EnvelopProc(byte[] keyder,int openORseal,String indata)
	 {
	 	 return EnvelopProc(keyder,openORseal,indata.getBytes());
	 }
	
		public static void main(String[] args)
		{
	 // Round trip: seals the string 123 with the public key file, opens the envelope with the
	 // private key file, and writes the envelope and the recovered text to output files; a failure
	 // prints only the exception message.
	 Encrypt test=new Encrypt();
		 File envolop=new File("e:/envolop.der");
	     File openenvolop=new File("e:/openenvo.txt");  
	     File pubkeyfile=new File("e:/zhengshu/示例机构pubkey.der");
		 File plainuserkey=new File("E:/zhengshu/示例机构私钥.der");
	     
	     // Buffers are sized from File.length, which is 0 for a missing file, before any stream is
	     // opened.
	     byte[] bs=new byte[(int) envolop.length()];  
	     byte[] plainkeydata=new byte[(int) plainuserkey.length()];
	     byte[] pubkey=new byte[(int) pubkeyfile.length()];
	      
	   try
	   {
	       File prikeyf1=new File("E:\\envo.der");
	       byte[] prikey1=new byte[(int) prikeyf1.length()];
	       
	       FileInputStream  prikeyfile1=new FileInputStream(prikeyf1);
	       prikeyfile1.read(prikey1);
	       prikeyfile1.close();
	       
	       FileInputStream  plainkeyfile=new FileInputStream(plainuserkey);
	       plainkeyfile.read(plainkeydata);
	       plainkeyfile.close();
	       
	        FileInputStream  publickeyfile=new FileInputStream(pubkeyfile);
	        publickeyfile.read(pubkey);
	        publickeyfile.close();
	        byte[] envodata=test.EnvelopProc(pubkey,SEAL,"123");
	        byte[] opendata=test.EnvelopProc(plainkeydata,OPEN,envodata);
	       
	         FileOutputStream  keyfile=new FileOutputStream(envolop);
	         keyfile.write(envodata);
	         keyfile.close();
	        
	         FileOutputStream openfile=new FileOutputStream(openenvolop);
	         openfile.write(opendata);
	         openfile.close();     
	    }
	     catch(Exception e)
	     {
	    	 System.out.println(e.getMessage());
	     }
		}
}
