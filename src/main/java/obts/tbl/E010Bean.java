/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, Collection-returning and void select forms.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete share a five-part key of anno, tsb2, cyno, rmdf and acit.
 */
public interface E010Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE010()throws Exception;
	/**
	 * All five key parts are Strings, so any reordering of anno, tsb2, cyno, rmdf and acit still
	 * compiles; callers must follow this order.
	 */
	public  void  	getE010(String anno,String tsb2,String cyno,String rmdf,String acit)throws Exception;
	public  Collection selectE010()throws Exception;
	public  Collection selectE010(String where)throws Exception;
	public 	void  	insertE010()throws Exception;
	public 	void  	updateE010()throws Exception;
	public 	void  	updateE010(String anno,String tsb2,String cyno,String rmdf,String acit)throws Exception;
	public 	void  	deleteE010()throws Exception;
	public 	void  	deleteE010(String anno,String tsb2,String cyno,String rmdf,String acit)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
