package obts.tbl;

import java.util.Collection;

/**
 * Five-part key: getC006 takes acit where update and delete take code, as the parameters stand.
 */
public interface C006Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC006()throws Exception;
	public  void  	getC006(String cuno,int jobn,String acct,String cyno,String acit)throws Exception;
	public  Collection selectC006()throws Exception;
	public  Collection selectC006(String where)throws Exception;
	public 	void  	insertC006()throws Exception;
	public 	void  	updateC006()throws Exception;
	public 	void  	updateC006(String cuno,int jobn,String code,String acct,String cyno)throws Exception;
	public 	void  	deleteC006()throws Exception;
	public 	void  	deleteC006(String cuno,int jobn,String code,String acct,String cyno)throws Exception;
	public  void  	selectByWhere()throws Exception;
	public  void  	selectByWhere(String where)throws Exception;
	/**
	 * singleAddC006 takes one acct, while bothAddC006 takes fpin and scin.
	 */
	public 	void  	singleAddC006(String acct)throws Exception;
	public 	void  	bothAddC006(String fpin,String scin)throws Exception;
	public  void  	toHistory()throws Exception;
}
