/*
 * Collects distinguished name parts as strings through plain setters and getters; getDN then joins
 * the parts that are set into one comma-separated name.
 */
package ccit.security.bssp.bean;

public class DNInfo
{
	
	
	/**
	 * Every part starts null, which getDN treats as absent.
	 */
	private String EMail = null;
	
	private String CN = null;
	
	private String O = null;
	
	private String OU = null;
	
	private String L = null;
	
	private String S = null;
	
	private String C = null;
	
	
	public void setEMail(String email) {
		
		this.EMail = email;
	}
	
	public String getEMail(){
		return this.EMail;
	}
	
	public void setCN(String cn) {
		
		this.CN = cn;
	}
	
	public String getCN(){
		return this.CN;
	}

	public void setOU(String ou) {
		
		this.OU = ou;
	}
	
	public String getOU(){
		return this.OU;
	}

	public void setO(String o) {
		
		this.O = o;
	}
	
	public String getO(){
		return this.O;
	}

	public void setL(String l) {
		
		this.L = l;
	}
	
	public String getL(){
		return this.L;
	}

	public void setS(String s) {
		
		this.S = s;
	}
	
	public String getS(){
		return this.S;
	}

	public void setC(String c) {
		
		this.C = c;
	}
	
	public String getC(){
		return this.C;
	}

	/**
	 * Appends each non-null part as KEY=value in the fixed order E, CN, O, OU, L, S, C, with a
	 * comma before a part only when some earlier part is non-null. For example, CN "a" and C "b"
	 * with the rest null give "CN=a,C=b", and with every part null the result is the empty string.
	 * An empty string counts as set, so CN "" yields "CN=".
	 */
	public String getDN()
	{
		StringBuffer sb=new StringBuffer();
		if(this.EMail!=null)sb.append("E="+this.EMail);
		if(this.CN!=null)
		{
			if(this.EMail==null)
				sb.append("CN="+this.CN);
			else sb.append(",CN="+this.CN);
		}
		if(this.O!=null)
		{
			if(this.CN==null&&this.EMail==null)
				sb.append("O="+this.O);
			else sb.append(",O="+this.O);
		}
		if(this.OU!=null)
		{
			if(this.CN==null&&this.EMail==null&&this.O==null)
				sb.append("OU="+this.OU);
			else sb.append(",OU="+this.OU);
		}
		if(this.L!=null)
		{
			if(this.CN==null&&this.EMail==null&&this.O==null&&this.OU==null)
				sb.append("L="+this.L);
			else sb.append(",L="+this.L);
		}
		
		if(this.S!=null)
		{
			if(this.CN==null&&this.EMail==null&&this.O==null&&this.OU==null&&this.L==null)
				sb.append("S="+this.S);
			else sb.append(",S="+this.S);
		}
		
		if(this.C!=null)
		{
			if(this.CN==null&&this.EMail==null&&this.O==null&&this.OU==null&&this.L==null&&this.S==null)
				sb.append("C="+this.C);
			else sb.append(",C="+this.C);
		}

		return sb.toString();
	}


}
