/*
 * Declares operations of one record type, each throwing Exception: init, an insert, selectC005 and
 * selectByWhere in no-argument and where-string forms, of which only selectC005 returns a
 * Collection, and toHistory.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by a single int tsrf.
 */
public interface C005Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC005()throws Exception;
	/**
	 * The key is a primitive int, so it can never be null.
	 */
	public  void 	getC005(int tsrf)throws Exception;
	public  Collection selectC005()throws Exception;
	public  Collection selectC005(String where)throws Exception;
	public 	void  	insertC005()throws Exception;
	public 	void  	updateC005()throws Exception;
	public 	void  	updateC005(int tsrf)throws Exception;
	public 	void  	deleteC005()throws Exception;
	public 	void  	deleteC005(int tsrf)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public 	void  	toHistory()throws Exception;
}
