/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, Collection-returning and void select forms, and checkTsam.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by flag, uscd and cyno.
 */
public interface E011Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE011()throws Exception;
	public  void  	getE011(String flag,String uscd,String cyno)throws Exception;
	public  Collection selectE011()throws Exception;
	public  Collection selectE011(String where)throws Exception;
	public 	void  	insertE011()throws Exception;
	public 	void  	updateE011()throws Exception;
	public 	void  	updateE011(String flag,String uscd,String cyno)throws Exception;
	public 	void  	deleteE011()throws Exception;
	public 	void  	deleteE011(String flag,String uscd,String cyno)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	/**
	 * Returns nothing, so its outcome reaches the caller only through side effects or a thrown
	 * Exception; tsam is a double, while the other three are Strings.
	 */
	public 	void  	checkTsam(String uscd,String cyno,String tsb1,double tsam)throws Exception;
}
