/*
 * Declares operations of one record type: init, an insert, no-argument forms of get, update and
 * delete, Collection-returning and void select forms, and getFee.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete share a four-part key of flag, uscd, tsb2 and cyno.
 */
public interface E013Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE013()throws Exception;
	public  void  	getE013(String flag,String uscd,String tsb2,String cyno)throws Exception;
	public  Collection selectE013()throws Exception;
	public  Collection selectE013(String where)throws Exception;
	public 	void  	insertE013()throws Exception;
	public 	void  	updateE013()throws Exception;
	public 	void  	updateE013(String flag,String uscd,String tsb2,String cyno)throws Exception;
	public 	void  	deleteE013()throws Exception;
	public 	void  	deleteE013(String flag,String uscd,String tsb2,String cyno)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	/**
	 * Unlike every other member here, it returns void and declares no checked exception, so
	 * callers need no try block but get no value back.
	 */
	public 	void  	getFee(String uscd,String tsb1,String tsb2,String cyno);
}
