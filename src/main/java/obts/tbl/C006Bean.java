/*
 * Declares operations of one record type, all throwing Exception: init, an insert,
 * Collection-returning selectC006 forms, void selectByWhere forms, two add members and toHistory.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Five-part key: get, update and delete take the same five parameters.
 */
public interface C006Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC006()throws Exception;
	/**
	 * The order tsdt, tsrf, comm, acct, acct1 is the same in get, update and delete; since four
	 * parts are Strings, swapping acct and acct1 still compiles, so callers must keep the order
	 * themselves.
	 */
	public  void  	getC006(String tsdt,int tsrf,String comm,String acct,String acct1)throws Exception;
	public  Collection selectC006()throws Exception;
	public  Collection selectC006(String where)throws Exception;
	public 	void  	insertC006()throws Exception;
	public 	void  	updateC006()throws Exception;
	public 	void  	updateC006(String tsdt,int tsrf,String comm,String acct,String acct1)throws Exception;
	public 	void  	deleteC006()throws Exception;
	public 	void  	deleteC006(String tsdt,int tsrf,String comm,String acct,String acct1)throws Exception;
	public  void  	selectByWhere()throws Exception;
	public  void  	selectByWhere(String where)throws Exception;
	/**
	 * singleAddC006 takes one cuno, while bothAddC006 takes cuno1 and cuno2.
	 */
	public 	void  	singleAddC006(String cuno)throws Exception;
	public 	void  	bothAddC006(String cuno1,String cuno2)throws Exception;
	public  void  	toHistory()throws Exception;
}
