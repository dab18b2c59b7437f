/*
 * Declares operations of one record type, all throwing Exception: init, an insert,
 * Collection-returning and void select forms, and toHistory.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete share a four-part key of tsdt, int tsrf, prid and bstp.
 */
public interface D012Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD012()throws Exception;
	/**
	 * tsrf is the only int among the four key parts; the Strings tsdt, prid and bstp can be
	 * swapped without a compile error, so callers must keep the order.
	 */
	public  void  	getD012(String tsdt,int tsrf,String prid,String bstp)throws Exception;
	public  Collection selectD012()throws Exception;
	public  Collection selectD012(String where)throws Exception;
	public 	void  	insertD012()throws Exception;
	public 	void  	updateD012()throws Exception;
	public 	void  	updateD012(String tsdt,int tsrf,String prid,String bstp)throws Exception;
	public 	void  	deleteD012()throws Exception;
	public 	void  	deleteD012(String tsdt,int tsrf,String prid,String bstp)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public 	void  	toHistory()throws Exception;
}
