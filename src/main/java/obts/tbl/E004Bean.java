/*
 * Declares operations of one record type: init, an insert, no-argument forms of get, update and
 * delete, Collection and void selects, and a checkActivation lookup returning a String.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by cdtp.
 */
public interface E004Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE004()throws Exception;
	public  void  	getE004(String cdtp)throws Exception;
	public  Collection selectE004()throws Exception;
	public  Collection selectE004(String where)throws Exception;
	public 	void  	insertE004()throws Exception;
	public 	void  	updateE004()throws Exception;
	public 	void  	updateE004(String cdtp)throws Exception;
	public 	void  	deleteE004()throws Exception;
	public 	void  	deleteE004(String cdtp)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	/**
	 * Declares no checked exception and returns an int, so an implementation must report every
	 * outcome through that int or an unchecked exception.
	 */
	public 	int     checkBin(String cdno);
	public  String  checkActivation(String cdtp)throws Exception;
}
