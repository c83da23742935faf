/*
 * Client for a binary login exchange over TCP; calls must go connect, then OpenState, then close.
 * connect stores the host, port and read timeout and opens the socket streams that OpenState uses.
 * OpenState writes one framed request, reads a reply of fixed length and returns the status from
 * it. It also keeps an MD5 seed built from the name and the reply's 16-byte block. close releases
 * the streams and socket only if conn_flag was set.
 */
package net.renvedex.ikey.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TokenConnect {
  static int PACKSAGE_HEAD_LEN = 2;
  static int USER_NAME_LENGTH =	1;
  static int USER_PASSWD_LEN =	40;
  static int PACKSAGE_TAIL_LEN =2;
  /**
   * Both buffer lengths are recomputed by every OpenState call, and because they are static, all
   * instances share them.
   */
  static int RECV_BUF_LEN;
  static int SEND_BUF_LEN;
  private byte[] req_buf;
  private byte[] res_buf;
  private String seedString;
  private Socket socket;
  private OutputStream os;
  private InputStream is;
  private String host;
  private int port;
  private int so_timeout;
  /**
   * Becomes true only after both streams are obtained.
   */
  private boolean conn_flag=false;
public String getSeedString() {
	return seedString;
}
public void setSeedString(String seedString) {
	this.seedString = seedString;
}

  public boolean connect(String host,int port,int timeout) throws Exception{
	    this.host=host;
	    this.port=port;
	    this.so_timeout=timeout;
		return connect();
  }
  private boolean connect() throws Exception  
  {
	  // Any failure, such as an unknown host or the 5000 ms connect limit, is swallowed, so
	  // callers see only false.
	  try {
    InetAddress inetAddress = InetAddress.getByName(host);
    SocketAddress socketAddress = new InetSocketAddress(inetAddress,port);  

      socket = new Socket();
      socket.setTcpNoDelay(true);
      // This timeout limits each read in OpenState; a read that times out throws there and yields
      // -3.
      socket.setSoTimeout(so_timeout);
      // Linger on with zero time makes close reset the connection instead of a normal shutdown.
      socket.setSoLinger(true, 0);  
      socket.connect(socketAddress, 5*1000);  

      os = socket.getOutputStream();
      is = socket.getInputStream();
      conn_flag=true;
	} catch (Exception e) {
	}
    
    return conn_flag;
  }
  public void close() throws Exception
  {
	if(conn_flag)
	{
    is.close();
    os.close();
    socket.close();
    is = null;
    os = null;
    socket = null;
	}
  }
  
  public int OpenState(String name,String pwd)
  {
	    int state;
	    int i;
	    int name_len;
	    int off;
	    byte[] rand;
	    
		// Requires a name whose character count equals its byte count. The layout is head 0–1,
		// command 2, length 3, name length 4, name, a 40-byte password field, then tail. For
		// example, "abc" gives 50 bytes with the tail at 48–49.
		SEND_BUF_LEN	=PACKSAGE_HEAD_LEN + USER_NAME_LENGTH + name.length() + USER_PASSWD_LEN + PACKSAGE_TAIL_LEN + 2;
	    name_len=name.length();
	    req_buf	=new byte[SEND_BUF_LEN];
	    i = 0;
	    set_head(req_buf,PACKSAGE_HEAD_LEN,i);
	    
	    req_buf[2]=(byte) 0x00;//指令标志
	    req_buf[3]=(byte) SEND_BUF_LEN;
	    
	    i=set_uint8(req_buf,name_len,4);
	    i = set_string(req_buf, name, name.length(), i);//用户 
	    //成文成字符串， 转换成byte 进行传输
	    String digest = new SHA1().getDigestOfString(pwd.getBytes());
	    // set_string zero-fills the field after the digest string, up to 40 bytes.
	    i=set_string(req_buf, digest, TokenConnect.USER_PASSWD_LEN, i);//密码
	    set_tail(req_buf, PACKSAGE_TAIL_LEN, i);
	    try {
			// A write failure is only printed, so the read below decides the result.
			os.write(req_buf);
		}  catch (IOException e) {
			e.printStackTrace();
		}
	    // For example, "abc" expects 3 + 0x5b = 94 bytes.
	    RECV_BUF_LEN=name_len+0x5b;
	    res_buf=new byte[RECV_BUF_LEN];
	    off = 0;   
	    try {
	    	 while(off < RECV_BUF_LEN) {
		    	// A read returning 0 or -1 before the buffer is full closes the connection,
		    	// reopens it with the stored host and port, and returns -1.
		    	int r_len = is.read(res_buf, off, RECV_BUF_LEN - off);	      
		    	if (r_len <= 0) {	
		          
		          	close();
		          	connect();	          
		          return -1;
		    	}
		        off += r_len;
		      }	
		    state=get_int(res_buf,4);
		    // The block is the 16 bytes that start 0x12 bytes from the end, so the last two reply
		    // bytes are skipped. For 94 bytes that means indexes 76–91.
		    rand=get_rand(res_buf,RECV_BUF_LEN,RECV_BUF_LEN-0x12);
		    
		    // name, the two halves of the random block swapped, then the reversed name
		    byte[] r1=new byte[name_len*2+16];
		    for (int k = 0; k < name.length(); k++) {
				r1[k]=name.getBytes()[k];
				r1[name.length()+16+k]=reverse(name).getBytes()[k];
			}
		    System.arraycopy(rand,8, r1,name_len,8);
		    System.arraycopy(rand,0, r1,name_len+8,8);
		    
		    // For "abc", r1 is 22 bytes, and the seed is its 32-character lowercase hex MD5.
		    seedString=Md5(r1);
		    return state;
	    } catch (Exception e) {
			e.printStackTrace();
			state=-3;
		}
	    return state;
  }
 
  private int set_head(byte[] buf, int value, int off)
  {
	    buf[off + 0] = 105;
	    buf[off + 1] = 75;
	    return off+2;
  }
  private int set_uint8(byte[] buf, int value, int off)
  {
	    buf[off + 0] = (byte)(0xff & value);

	    return off+1;
  }  
  /**
   * Returns off+len whatever the string length, so fields keep fixed positions.
   */
  private int set_string(byte[] buf, String str, int len, int off)
  {
    int i,strlen ;
    byte[] strBytes = str.getBytes();
    strlen = str.length();
    for(i = 0; i < strlen; i++)
      buf[off+i] = strBytes[i];
    for(i = strlen; i < len; i++)
      buf[off+i] = 0;
    return off+len;
  }
  private int set_tail(byte[] buf, int value, int off)
  {
	    buf[off + 0] = 69;
	    buf[off + 1] = 89;
	    return off+2;
  }
  /**
   * Big-endian with b[offset] most significant. For example, FF FF FE CE gives -306, and 00 00 00
   * 00 gives 0.
   */
  private int get_int(byte[] b, int offset)
  {
	    int value=0;
	    value = b[offset + 3] & 0xff;
	    value |= b[offset + 2] << 8;
	    value |= b[offset + 1] << 16;
	    value |= b[offset + 0] << 24;
	    return value;
    
  }
  private byte[] get_rand(byte[] b, int len, int offset)
  {
    

    byte [] rand=new byte[16];
    System.arraycopy(b,offset, rand, 0, 16);
    

	    return rand;
    
  }
  
  
  public static String reverse(String s) {
	    // Recurses once per character: "abc" gives "cba", and "" gives "".
	    return (s.length() < 1) ? (""): (s.substring(s.length() - 1) + reverse(s.substring(0,  s.length() - 1)));
	}
  /**
   * Each byte becomes two lowercase hex digits with a leading zero below 16, giving 32 characters.
   * If MD5 is unavailable, the method returns "".
   */
  public static String Md5(byte[] plainText) {
	    String s="";
	    try {
	      MessageDigest md = MessageDigest.getInstance("MD5");  
	      md.update(plainText); 
	      byte b[] = md.digest();   
	      int i;   
	      StringBuffer buf = new StringBuffer("");
	      for (int offset = 0; offset<b.length; offset++) {   
	      i = b[offset];
	          if (i < 0)
	              i += 256;
	          if (i < 16)
	              buf.append("0");
	          buf.append(Integer.toHexString(i));
	      }
	      s= buf.toString();
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	      }
	    return s;  
  }
  
  
  
  
}
