/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, selectE014 forms returning a Collection, and selectByWhere
 * forms returning nothing.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by tmid.
 */
public interface E014Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE014()throws Exception;
	public  void  	getE014(String tmid)throws Exception;
	public  Collection selectE014()throws Exception;
	public  Collection selectE014(String where)throws Exception;
	public 	void  	insertE014()throws Exception;
	public 	void  	updateE014()throws Exception;
	public 	void  	updateE014(String tmid)throws Exception;
	public 	void  	deleteE014()throws Exception;
	public 	void  	deleteE014(String tmid)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
